/*
 * Runs an HTTP proxy on the loopback address that serves each video URL through a per-URL
 * ProxyClient, which caches the data to disk, and preloads the items that follow the one being
 * played. startServer binds a ServerSocket and starts an accept thread, which hands each socket to
 * a fixed pool; processSocket then answers a ping itself or routes the request to the client for
 * the decoded URL. Cache events from the clients reach ProxyCacheListener, which posts preloadNext
 * to the main-thread Handler. preloadNext picks the next URL with findPreloadUrl and submits a
 * PreloadTask to the same pool. The isTaskAdding flag allows only one preload addition in flight
 * at a time, and preloadCount stays zero until registerListener supplies a ProxyListener.
 */
package com.beltemex.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.beltemex.videocache.file.DiskUsage;
import com.beltemex.videocache.file.FileCountDiskUsage;
import com.beltemex.videocache.file.FileNameGenerator;
import com.beltemex.videocache.file.HashFileNameGenerator;
import com.beltemex.videocache.file.LruDiskUsage;
import com.beltemex.videocache.headers.EmptyHeaderInjector;
import com.beltemex.videocache.headers.HeaderInjector;
import com.beltemex.videocache.sourcestorage.SourceInfoStorage;
import com.beltemex.videocache.sourcestorage.SourceInfoStorageFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 代理类
 * <p>以内置Server的方式，提供了缓存及提前加载的策略。可参考此类实现自定义逻辑</p>
 */
public class HttpProxyCacheServer {
    /**
     * The proxy binds only to loopback, so only processes on the same device can connect to it.
     */
    private static final String LOCALHOST = "127.0.0.1";
    private static final String URL_FORMAT = "http://%s:%d/videoproxy_%s/%s";
    private static final String CACHE_DIR = "cache";
    private static final ProxyLogger LOG = ProxyLogger.getLogger("HttpProxyCacheServer");

    /**
     * Used both as the accept backlog and as the pool size. Socket tasks and preload tasks share
     * the same eight threads, and any further tasks wait in the pool's queue.
     */
    private static final int BACKLOG = 8;
    /**
     * A percentage threshold. Once an item is at least 30 percent available, onCacheAvailable may
     * start the next preload, and isCacheReady counts a queued client as ready.
     */
    private static final int premountURL = 30;
    /**
     * Static and volatile, so every instance and thread shares and sees these flags.
     * isPreloadEnabled is cleared on an unknown source length or a file error, and set back to
     * true by startServer.
     */
    public static volatile boolean isPaused = false;
    public static volatile boolean isPreloadEnabled = true;
    /**
     * Makes the check-then-put in getOrCreateClient atomic, and guards iteration over clients,
     * even though the map itself is concurrent.
     */
    private final Object lock = new Object(); //普通同步锁
    private final ProxyConfig config;
    private final ExecutorService executor = Executors.newFixedThreadPool(BACKLOG);//线程池

    /**
     * The socket, port and pinger are static and shared across instances, but serverThread is per
     * instance. A second instance therefore finds serverThread null and takes the recreate path in
     * startServer.
     */
    private static ServerSocket serverSocket;
    private static int port;
    private Thread serverThread;
    private static PingClient pinger;
    //自定义代理的监听函数，其中部分函数也需要外部提供实现
    private ProxyListener proxyListener;
    private volatile Map<String, ProxyClient> clients = new ConcurrentHashMap<>();//客户端集合，key为url，value为ProxyClient

    //启动本地代理服务；服务已存在时重新激活，已失效时重新创建
    void startServer() {
        // First start in this process: bind a socket, start the accept thread, then confirm with a
        // ping. Either failure shuts the pool and rethrows as IllegalStateException, which escapes
        // the constructor.
        if (null == serverSocket) {
            try {

                InetAddress address;
                address = InetAddress.getByName(LOCALHOST);
                // Port 0 lets the OS choose a free port. The real port is read back just below and
                // used to build every proxy URL.
                serverSocket = new ServerSocket(0, BACKLOG, address);
                port = serverSocket.getLocalPort();
                LOG.info("create ServerSocket @ port:%d", port);
                ProxyPortStore.savePort(LOCALHOST, port); // 保存当前端口
                // The latch makes startServer wait until the accept thread is running. The socket
                // is already bound, so a connection that arrives before accept() is reached waits
                // in the backlog.
                CountDownLatch startSignal = new CountDownLatch(1);
                serverThread = new Thread(new WaitForRequestTask(startSignal));
                serverThread.start();
                startSignal.await(); // 等待请求服务器启动线程启动通过
                // The pinger must exist before pingServer is called, because pingServer
                // dereferences it. processSocket relies on it too.
                pinger = new PingClient(LOCALHOST, port); // 创建ping（用于检查本地服务是否启动）客户端
                LOG.info("Proxy cache server started. Is it alive? " + pingServer());
            } catch (IOException e) {
                executor.shutdown();
                throw new IllegalStateException("Error starting local proxy server", e);
            } catch (InterruptedException e) {
                executor.shutdown();
                throw new IllegalStateException("Error starting local proxy server", e);
            }

        } else {
            // The socket is still open, answers a ping and is served by this instance's own accept
            // thread, so it is reused as is. The port and pinger stay as they were.
            if (!serverSocket.isClosed() && pingServer() && serverThread != null && serverThread.isAlive()) {
                // isAlive was just refreshed by the pingServer call in the condition above.
                LOG.info("Proxy cache server reused. Is it alive? " + isAlive);
            } else {
                //重新创建服务对象
                try {
                    // The old socket is closed first, so an accept loop blocked on it gets an
                    // IOException and ends.
                    if (!serverSocket.isClosed()) {
                        serverSocket.close(); // ends any accept loop still waiting on the old socket
                    }
                    InetAddress address;
                    address = InetAddress.getByName(LOCALHOST);
                    // The new socket usually gets a different port. Proxy URLs built before this
                    // point still carry the old port.
                    serverSocket = new ServerSocket(0, BACKLOG, address);
                    port = serverSocket.getLocalPort();
                    LOG.info("recreate ServerSocket @ port:%d", port);
                    ProxyPortStore.savePort(LOCALHOST, port); // 保存当前端口
                    CountDownLatch startSignal = new CountDownLatch(1);
                    serverThread = new Thread(new WaitForRequestTask(startSignal));
                    serverThread.start();
                    startSignal.await(); // 等待请求服务器启动线程启动通过
                    pinger = new PingClient(LOCALHOST, port); // 创建ping（用于检查本地服务是否启动）客户端
                    LOG.info("Proxy cache server recreate. Is it alive? " + pingServer());
                } catch (IOException e) {
                    executor.shutdown();
                    throw new IllegalStateException("Error recreate local proxy server", e);
                } catch (InterruptedException e) {
                    executor.shutdown();
                    throw new IllegalStateException("Error recreate local proxy server", e);
                }
            }
        }
        // Starting or reusing the server turns preloading back on after an earlier shutoff by
        // onCacheAvailable or onCacheFileError.
        isPreloadEnabled = true;
    }

    /**
     * Written by getOrCreateClient for playback and preload clients alike, and by preload().
     * findPreloadUrl searches forward from this URL.
     */
    private String currentUrl;//播放或正准备播放的url
    /**
     * Stays 0 until updatePreloadCount runs with a ProxyListener set, and zero makes preloadNext
     * stop without adding anything.
     */
    private int preloadCount = 0;  //当前的预加载数量
    /**
     * Set by preloadNext and cleared through taskAddListener. While it is true, the cache
     * callbacks, preloadCurrent and preload schedule nothing new.
     */
    private volatile boolean isTaskAdding = false;
    //预加载队列
    private PreloadQueue preloadQueue = new PreloadQueue(new OnCacheTaskCancleListener() {
        @Override
        public int getProloadCount() {
            return preloadCount;
        }

        @Override
        public void onCancle(ProxyClient cancleTaskClient) {
            if (cancleTaskClient == null) return;
            LOG.info("ProxyQueue -> onCancle ：******************************    index:%d    *********************",
                    cancleTaskClient.getIndex());
            cancleTaskClient.cancel();
        }
    });

    /**
     * Cached result of the last ping, set by pingServer and cleared by shutdown.
     */
    private boolean isAlive = false;//代理是否有效
    private ProxyCacheListener cacheListenerImpl = new ProxyCacheListener();
    /**
     * Every preloadNext call is posted here, so preloadNext calls run one at a time on the main
     * thread. Each poster first clears pending messages, so only the latest request runs.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    //任务添加完成后复位添加标志
    OnTaskAddListener taskAddListener = new OnTaskAddListener() {
        @Override
        public void onTaskAddFinish() {
            isTaskAdding = false;
        }
    };

    /**
     * Runs on a pool thread for one accepted connection. The finally block closes the socket on
     * every path, including after a request that is empty or unreadable.
     */
    private void processSocket(Socket socket) {
        try {
            //读取socket请求，并得到请求uri,获得对应客户端，并交给客户端处理该请求.
            HttpRequest request = HttpRequest.read(socket.getInputStream());
            if (null == request || TextUtils.isEmpty(request.uri)) {
                return;
            }
            LOG.debug("processSocket -> Request to cache proxy:" + request);
            // The decoded value is both the ping check input and the key into clients.
            String url = ProxyUtils.decodeUrl(request.uri);
            if (pinger.isPingRequest(url)) {
                LOG.debug("processSocket -> ping:" + url);
                // A ping is answered directly and never creates a client.
                pinger.respondToPing(socket);
            } else {
                // Requests that arrive over the socket mark their client as a play client.
                ProxyClient client = getOrCreateClient(url, true);
                if (client == null) {
                    throw new ProxyCacheException("get or create ProxyClients fail");
                }
                LOG.info("processSocket -> Request to cache proxy: url : %s0", url);
                // May run for as long as the client serves data; the socket is closed only after
                // it returns or throws.
                client.processRequest(request, socket);
            }
        } catch (SocketException e) {
            LOG.error("Closing socket… Socket is closed by client.", e);
        } catch (ProxyCacheException | IOException e) {
            logError(new ProxyCacheException("Error processing request", e));
        } catch (Exception e) {
            LOG.error("processSocket other exception :", e);
        } finally {
            closeQuietly(socket);
            LOG.debug("Opened connections: " + countConnections());
        }
    }

    //从 clients 中获取或新建 ProxyClient
    private ProxyClient getOrCreateClient(@NonNull String url, boolean isPlayClient) throws ProxyCacheException {
        // Holding the lock means concurrent requests for the same URL share one client. An empty
        // URL throws before any state changes.
        synchronized (lock) {
            if (TextUtils.isEmpty(url)) {
                throw new ProxyCacheException("get videoitem with url by ths cacheListener fail");
            }
            // Set even for preload clients, so a PreloadTask moves the search start to the item it
            // preloads.
            currentUrl = url;
            ProxyClient client = clients.get(url);
            if (null == client) {
                // The index comes from the ProxyListener, or is 0 when none is registered.
                LOG.debug("getClients ： new client index:%d ", cacheListenerImpl.getIndex(url));
                client = new ProxyClient(url, cacheListenerImpl.getIndex(url), config);
                client.setPlayClient(isPlayClient);
                if (cacheListenerImpl != null) {
                    client.registerCacheListener(cacheListenerImpl);
                }
                clients.put(url, client);
            } else {
                client.setPlayClient(isPlayClient);
                LOG.debug("getClients ： get exist client index:%d", cacheListenerImpl.getIndex(url));
            }

            // Every call, whether the client is new or existing, passes the client to preloadQueue
            // and then trims the queue, so playback requests go through the queue too.
            preloadQueue.add(client);
            preloadQueue.trim();
            return client;
        }
    }

    /**
     * Rejects a null listener, registers the queue as a file watcher on the configured disk usage,
     * and reads the preload count. The count is not pushed into preloadQueue here;
     * onPreloadCountChange does that.
     */
    void registerListener(ProxyListener proxyListener) {
        Preconditions.checkAllNotNull(proxyListener);
        this.proxyListener = proxyListener;
        config.diskUsage.registerFileWatch(preloadQueue);
        updatePreloadCount();
        synchronized (lock) {
            //所有新接口都需进行监听
            for (ProxyClient client : clients.values()) {
                // Clients created before registration get the listener attached here.
                client.registerCacheListener(cacheListenerImpl);
            }
        }
    }

    /**
     * Forwards index and next-item lookups to the registered ProxyListener, falling back to
     * defaults when none is set, and turns cache events into posted preloadNext calls.
     */
    class ProxyCacheListener implements ProxyListener, CacheListener {

        @Override
        public int getCountPreload() {
            return preloadCount;
        }

        @Override
        public long getIndex(String videoUrl) {
            // Returns 0 when no listener is registered or the URL is null.
            if (proxyListener != null && videoUrl != null)
                return proxyListener.getIndex(videoUrl);
            return 0;
        }

        @Override
        public String getNextVideoItem(String videoUrl) {
            if (proxyListener != null)
                return proxyListener.getNextVideoItem(videoUrl);
            return null;
        }

        @Override
        public void onCacheAvailable(long sourceLength, final String url, int percentsAvailable) {
            // A null URL is ignored.
            if (url == null) return;

            //源长度未知时关闭预加载
            if (percentsAvailable > 0 && sourceLength <= 0) {
                LOG.error(String.format(Locale.US, "CacheListener -> onCacheAvailable : index:%d percentsAvailable : %d  lenght : %d", cacheListenerImpl.getIndex(url), percentsAvailable, sourceLength));
                isPreloadEnabled = false;
                preloadCount = 0;
                preloadQueue.setPreloadCount(preloadCount);
            }

            // For example, at 35 percent with preloadCount 2, no addition in flight and a queue
            // that can take more, the next item is scheduled.
            if (percentsAvailable >= premountURL && preloadCount > 0 && !isTaskAdding && preloadQueue.canPreload()) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // enableJump is false because this URL is still downloading, so its client
                        // stays in the queue.
                        preloadNext(url, false, taskAddListener);
                    }
                });
            }
        }

        @Override
        public void onCacheLoadEnd(String url) {
            if (url == null) return;

            // When a preload client finishes loading it leaves the queue. A play client stays in
            // it.
            ProxyClient client = clients.get(url);
            if (null != client && !client.isPlayClient()) {
                preloadQueue.removeFromQueue(client);
            }
        }

        @Override
        public void onCacheSkip(final String url, long downloadSize) {
            if (url == null) return;

            LOG.debug("onCacheSkip index:%d sourceLongth: %d", getIndex(url), downloadSize);
            // A skipped item is passed with enableJump true, so preloadNext drops it from the
            // queue before choosing the next one.
            if (!isTaskAdding) {
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        preloadNext(url, true, taskAddListener);
                    }
                });
            }
        }

        @Override
        public void onCacheCompile(File cacheFile, final String url, boolean isFullData) {
            if (url == null) return;
            //每次在缓存结束时预加载一次，预加载均是采用异步方式
            if (!isTaskAdding) {
                // Drops pending posts so that this completion is the only scheduled preloadNext.
                // enableJump true frees the finished item's queue slot.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        preloadNext(url, true, taskAddListener);
                    }
                });
            }
        }

        @Override
        public void onCacheFileError() {
            LOG.debug(String.format(Locale.US, "CacheListener -> onCacheFileError "));
            // Like an unknown source length, a file error disables preloading everywhere until
            // startServer runs again.
            isPreloadEnabled = false;
            preloadCount = 0;
            preloadQueue.setPreloadCount(preloadCount);
        }
    }


    /**
     * Runs on the main thread. Every path that adds nothing calls onTaskAddFinish itself.
     * Otherwise preLoadWithCache takes over, and either it or its PreloadTask resets isTaskAdding.
     */
    private void preloadNext(String notifiedUrl, boolean enableJump, OnTaskAddListener taskAddListener) {
        if (notifiedUrl == null) return;

        isTaskAdding = true; //任务添加完成后由监听器复位

        if (enableJump)
        {
            // Removes the notified URL's client from the queue before the capacity check below.
            preloadQueue.removeFromQueue(clients.get(notifiedUrl));
        }

        if (!preloadQueue.canPreload())
        {
            taskAddListener.onTaskAddFinish();
            return;
        }
        // orgIndex is only logged; the next URL is chosen from currentUrl and its index.
        long orgIndex;
        orgIndex = cacheListenerImpl.getIndex(notifiedUrl);
        long currendindex;
        currendindex = cacheListenerImpl.getIndex(currentUrl);

        LOG.verbose(String.format(Locale.US, "preloadNext -> ======================= orgIndex:%d  currendindex: %d  proloadcount : %d =========================", orgIndex, currendindex, preloadCount));

        if (preloadCount > 0) {
            // The search starts from currentUrl, not from the notified URL.
            String proUrl = findPreloadUrl(currentUrl, currendindex);
            if (proUrl != null) {
                // The chosen URL already has a preloading client in the queue, so nothing is
                // added.
                if (clients.containsKey(proUrl) && preloadQueue.isPreloaded(clients.get(proUrl))) {
                    LOG.warn("CacheListener -> preloadNext *********  :  has proload : index:%d   *********", cacheListenerImpl.getIndex(proUrl));
                    taskAddListener.onTaskAddFinish();
                    return;
                } else {
                    LOG.info("CacheListener -> preloadNext &&&&&&&&&&&  :  to proload : index:%d   &&&&&&&&&&", cacheListenerImpl.getIndex(proUrl));
                    preLoadWithCache(proUrl, taskAddListener);
                }
            } else {
                LOG.warn("CacheListener -> preloadNext ************      has no more video!    *************");
                taskAddListener.onTaskAddFinish();
            }
        } else {
            // Reached when preloadCount is 0.
            LOG.info("CacheListener -> preloadNext ************      orgIndex:%d > currendIndex %d , end proload!!!!!!    *************", orgIndex, currendindex);
            taskAddListener.onTaskAddFinish();
        }
    }

    interface OnTaskAddListener {
        void onTaskAddFinish();
    }

    //根据用户当前播放的本地vid，查找最近未处理的预加载（包含缓存在内）
    private String findPreloadUrl(String vid, long currentIndex) {
        // Returns null unless the starting item is cache-ready. It then follows getNextVideoItem
        // while each next item is ready and within preloadCount of currentIndex. With index 5 and
        // count 2, if 6 is ready and 7 is not, it returns 7; if 7 is also ready, 8 gives 8 - 5 = 3
        // > 2 and the result is null.
        if (TextUtils.isEmpty(vid) || currentIndex < 0) {
            return null;
        }

        // Nothing is preloaded until the current item is complete, or is queued and at least 30
        // percent available.
        if (!isCacheReady(vid)) {
            return null;
        }

        String proUrl = cacheListenerImpl.getNextVideoItem(vid); //可能需连续走很多次查找
        if (proUrl != null && cacheListenerImpl.getIndex(proUrl) - currentIndex <= preloadCount) {
            // The recursion keeps the original currentIndex, so the preloadCount window stays
            // measured from the item being played.
            return isCacheReady(proUrl) ? findPreloadUrl(proUrl, currentIndex) : proUrl; //尝试获取下下个
        }

        return null;
    }

    /**
     * The queue asks for the current preload count and passes dropped clients to onCancle.
     */
    interface OnCacheTaskCancleListener {
        int getProloadCount(); //获取外部维护的预加载数

        void onCancle(ProxyClient proxyClient);
    }

    /**
     * Releases only the clients that are not playing, but removes every client from the map. A
     * later request for the playing URL therefore creates a fresh client.
     */
    void clearClients() {
        LOG.info("clear Clients proxy server");
        synchronized (lock) {
            for (ProxyClient client : clients.values()) {
                if (!client.isPlayClient()) //播放中的不清
                {
                    client.release();
                }
            }
            clients.clear();
            preloadQueue.clear();
        }
    }

    /**
     * Counts the latch down before blocking in accept, which lets startServer continue to the
     * ping.
     */
    private final class WaitForRequestTask implements Runnable
    {
        private final CountDownLatch latch;

        public WaitForRequestTask(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {
            Thread.currentThread().setName("Thread:waitForRequest");
            latch.countDown();
            acceptConnections();
        }
    }

    //等待客户端连接，收到连接请求后启动线程进行处理
    private void acceptConnections() {
        // Ends when the thread is interrupted or accept throws. Because accept blocks, shutdown
        // also closes the socket to end this loop.
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Socket socket = serverSocket.accept();
                LOG.debug("Accept new socket " + socket);
                // Each connection is handled on the shared pool, which preload tasks also use.
                executor.submit(new SocketTask(socket));
            }
        } catch (IOException e) {
            logError(new ProxyCacheException("Error during waiting connection", e));
        }
    }

    private final class SocketTask implements Runnable {

        private final Socket socket;

        public SocketTask(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            Thread.currentThread().setName("Thread:SocketProcessorRunnable");
            processSocket(socket);
        }
    }

    /**
     * 立即停止提前加载行为
     */
    public void pauseLoad() {
        // Only sets the shared flag.
        LOG.warn("pauseLoad ===============");
        isPaused = true;
    }

    /**
     * 恢复继续之前数据加载逻辑，重新执行时，会重新计算各页面文件后是否需要继续缓存数据
     */
    public void resumeLoad() {
        // Clears the flag and immediately schedules a preload from the current item.
        LOG.warn("resumeLoad ===============");
        //启动预加载下一个
        isPaused = false;
        preloadCurrent();
    }

    /**
     * Does nothing while no ProxyListener is registered, and forces 0 while preloading is
     * disabled.
     */
    void updatePreloadCount()
    {
        if (proxyListener!=null) {
            if (isPreloadEnabled) {
                preloadCount = proxyListener.getCountPreload();
            } else {
                preloadCount = 0;
            }
        }
    }
    /**
     * Pushes the new count into the queue before scheduling, so the queue's capacity check uses
     * the new value.
     */
    void onPreloadCountChange() {
        //每次变化应立即生效
        updatePreloadCount();
        LOG.debug("onProloadCountChange -> preloadCount:%d", preloadCount);
        preloadQueue.setPreloadCount(preloadCount);
        preloadCurrent();
    }

    /**
     * 立即检查并尝试为当前视频进行提前加载
     */
    boolean preloadCurrent() {
        // A completed current item is passed as enableJump, so it leaves the queue before the
        // search. This method always returns true, including when nothing was scheduled.
        if (!isTaskAdding && currentUrl != null) //加载线程未忙时启动
        {
            boolean isPlaying = false;
            if (clients.containsKey(currentUrl)) {
                ProxyClient proxyClient = clients.get(currentUrl);
                if (proxyClient != null) {
                    isPlaying = proxyClient.isCompleted();
                }
            }
            final boolean finalIsPlaying1 = isPlaying;
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reads currentUrl when the Runnable runs, which can differ from the value
                    // when it was posted.
                    preloadNext(currentUrl, finalIsPlaying1, taskAddListener);
                }
            });
        }
        return true;
    }

    /**
     * Skipped completely while an addition is in flight, and in that case currentUrl is not
     * updated either.
     */
    void preload(final String notifiedUrl, final boolean isPlaying) {
        if (notifiedUrl == null)
            return;
        if (!isTaskAdding) {
            currentUrl = notifiedUrl; //仍按最后请求的数据进行提前加载

            // A playing item is marked as a play client and moved to the front of the queue.
            if (isPlaying) {
                ProxyClient client = clients.get(notifiedUrl);
                if (client != null) {
                    client.setPlayClient(true);
                    preloadQueue.moveToFront(client);  //尝试将正在播放的client移到队首
                }
            }
            boolean isCompound = isPlaying;
            if (!isPlaying) {
                // For an item that is not playing, enableJump is true only if its client exists
                // and has completed.
                isCompound = clients.containsKey(notifiedUrl) ? clients.get(notifiedUrl).isCompleted() : false;
            }
            final boolean finalIsCompound = isCompound;
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    preloadNext(notifiedUrl, finalIsCompound, taskAddListener);
                }
            });
        }
    }

    /**
     * Returns a file URI when the URL is cached on disk, the proxy URL when the server answers
     * pings, and the original URL otherwise.
     */
    String getProxyUrl(String url) {
        return resolveUrl(url, true);
    }

    boolean pingServer() {
        // Assigns the ping result to isAlive and returns it.
        return isAlive = pinger.ping(3, 70);
    }

    boolean isProxyAlive() {
        // A cached true skips the ping; false triggers a fresh one.
        return isAlive ? true : pingServer();
    }

    /**
     * Expects a proxy URL and recovers the original URL from it. Any Throwable leaves the URL
     * empty, and the method returns false.
     */
    boolean isUrlCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String realUrl = "";
        try {
            realUrl = HttpRequest.resolveOriginalUrl(url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return !TextUtils.isEmpty(realUrl) && isCached(realUrl);
    }

    /**
     * Counts a URL as cached when its file exists and is non-empty.
     */
    public boolean isCached(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }

        Preconditions.checkArgument(videoUrl, "Url can't be null!");
        File file = getCacheFile(videoUrl);
        return file.exists() && file.length() > 0;
    }

    /**
     * A queued client is ready when it has completed or is at least 30 percent available. A client
     * outside the queue is ready only when it has completed, and an unknown URL is never ready.
     */
    private boolean isCacheReady(String url) {
        if (url == null) return false;

        //判断是否缓存
        if (clients.containsKey(url)) {
            ProxyClient client = clients.get(url);
            if (null == client) return false;

            if (preloadQueue.isPreloaded(client)) {
                return client.isCompleted() || client.getPercentsAvailable() >= premountURL;
            }

            if (clients.get(url).isCompleted())//视频下载完毕
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 for an empty URL or a missing file.
     */
    public long getCachedLength(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return 0;
        }
        File file = getCacheFile(videoUrl);
        return file.exists() ? file.length() : 0;
    }

    //缓存视频
    void preLoadWithCache(String proUrl, OnTaskAddListener taskAddListener) {
        //预加载
        //根据需要是否缓存
        if (!isPreloadEnabled || TextUtils.isEmpty(proUrl)) {
            // Preloading is disabled or the URL is empty, so the addition ends at once.
            LOG.info("preLoadWithCache -> end");
            taskAddListener.onTaskAddFinish();
            return;
        }
        LOG.info("preLoadWithCache -> submit runnable");
        // The task runs on the shared pool, off the main thread.
        executor.submit(new PreloadTask(proUrl, taskAddListener));
    }

    /**
     * Runs on a pool thread. It gets or creates a non-play client, which also sets currentUrl to
     * this URL, then starts the client's preload.
     */
    private final class PreloadTask implements Runnable {
        private final String url;
        private final OnTaskAddListener listener;

        public PreloadTask(String url, OnTaskAddListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void run() {
            Thread.currentThread().setName("Thread:ProloadProcessorRunnable@index:" + cacheListenerImpl.getIndex(url));
            try {
                ProxyClient bindingClient = getOrCreateClient(url, false);
                // The reset happens right after the client is obtained, so the next addition can
                // be scheduled while this download runs. If getOrCreateClient throws, this line is
                // never reached.
                listener.onTaskAddFinish();

                if (null == bindingClient) return;

                bindingClient.startPreload();


            } catch (ProxyCacheException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                LOG.error("ProloadProcessorRunnable other exception :", e);
            }
        }
    }

    /**
     * Joins the configured directory with the name the configured generator returns for the URL.
     */
    private File getCacheFile(String url) {
        File cacheDir = config.cacheDir;
        String name = config.fileNameGenerator.generate(url);
        return new File(cacheDir, name);
    }

    /**
     * With tryValid false, the cache check is skipped and only liveness picks between the proxy
     * URL and the original.
     */
    private String resolveUrl(String url, boolean tryValid) {
        if (tryValid) {
            if (isCached(url)) {
                File cacheFile = getCacheFile(url);
                LOG.info("getProxyUrl index:%d use cachefile : %s", cacheListenerImpl.getIndex(url), cacheFile.getPath());
                return Uri.fromFile(cacheFile).toString();
            }
        }
        return isProxyAlive() ? buildProxyUrl(url) : url;
    }

    private String buildProxyUrl(String url) {
        // The URL is encoded with ProxyUtils.encodeUrl, and processSocket decodes request.uri with
        // ProxyUtils.decodeUrl.
        return String.format(Locale.US, URL_FORMAT, LOCALHOST, port, CACHE_DIR, ProxyUtils.encodeUrl(url));
    }

    /**
     * Shuts down the proxy server.
     */
    void shutdown() {
        // Releases every client, shuts down the queue and releases the source info storage, then
        // stops the accept thread. The pool itself is not shut down here.
        LOG.info("Shutdown proxy server");
        isAlive = false;
        releaseClients();
        preloadQueue.shutdown();
        config.sourceInfoStorage.release();
        // The accept thread is stopped after clients and storage are released.
        serverThread.interrupt();
        // The socket is closed only while the accept thread is still alive, and that close is what
        // ends accept().
        if (serverThread.isAlive()) {
            try {
                serverSocket.close(); // unblocks accept() so the accept thread ends
            } catch (IOException e) {
                logError(new ProxyCacheException("Error closing server socket", e));
            }
        }
    }


    /**
     * Unlike clearClients, this releases playing clients too.
     */
    private void releaseClients() {
        synchronized (lock) {
            for (ProxyClient client : clients.values()) {
                client.release();
            }
            clients.clear();
            preloadQueue.clear();
        }
    }

    private void logError(Throwable e) {
        LOG.error("HttpProxyCacheServer error", e);
    }

    /**
     * Sums each client's connection count under the lock; processSocket uses it only for logging.
     */
    private int countConnections() {
        // 统计连接数量
        int count = 0;
        synchronized (lock) {
            for (ProxyClient client : clients.values()) {
                count += client.getConnectionCount();
            }
        }
        return count;
    }

    /**
     * Shuts down input, then output, then closes. Each step catches its own errors, so later steps
     * still run.
     */
    private void closeQuietly(Socket socket) {
        shutdownInput(socket);
        shutdownOutput(socket);
        closeSocket(socket);
    }

    private void shutdownInput(Socket socket) {
        try {
            if (!socket.isInputShutdown()) {
                socket.shutdownInput();
            }
        } catch (SocketException e) {
            // A SocketException here is taken to mean the client already closed the connection.
            LOG.debug("Releasing input stream… Socket is closed by client.");
        } catch (IOException e) {
            logError(new ProxyCacheException("Error closing socket input stream", e));
        }
    }

    private void shutdownOutput(Socket socket) {
        try {
            if (!socket.isOutputShutdown()) {
                socket.shutdownOutput();
            }
        } catch (IOException e) {
            LOG.warn("Failed to close socket on proxy side: %s. It seems client have already closed connection.", e.getMessage());
        }
    }

    private void closeSocket(Socket socket) {
        try {
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            logError(new ProxyCacheException("Error closing socket", e));
        }
    }

    /**
     * <p>Builder for {@link HttpProxyCacheServer}.</p>
     * Set optional parameters to customize defaults.
     */
    public static final class Builder {

        /**
         * 512 * 1024 * 1024 is 536,870,912 bytes, which fits in an int before widening to long.
         * The Builder starts with a default directory, an LRU limit of this size, hashed file
         * names, no extra headers and in-memory source info.
         */
        private static final long MAX_CACHE_SIZE = 512 * 1024 * 1024;


        private File cacheDir;
        private FileNameGenerator fileNameGenerator;
        private DiskUsage diskUsage;
        private SourceInfoStorage sourceInfoStorage = SourceInfoStorageFactory.createInMemoryStorage();
        private HeaderInjector headerInjector;

        public Builder(Context context) {
            cacheDir = CacheDirectories.getCacheDirectory(context, false);
            diskUsage = new LruDiskUsage(MAX_CACHE_SIZE);
            fileNameGenerator = new HashFileNameGenerator();
            headerInjector = new EmptyHeaderInjector();
        }

        /**
         * 设置一个用于存储视频信息的存储对象
         *
         * @param sourceInfoStorage 存储对象
         * @return 该builder
         */
        public Builder sourceInfoStorage(SourceInfoStorage sourceInfoStorage) {
            // Rejects null and replaces the default in-memory storage.
            this.sourceInfoStorage = Preconditions.checkNotNull(sourceInfoStorage);
            return this;
        }


        public Builder setFileCountLimit(int count) {
            // setFileCountLimit, setCacheSize and diskUsage all replace the same field, so the
            // last one called wins.
            this.diskUsage = new FileCountDiskUsage(count);
            return this;
        }

        /**
         * 设置代理的HTTP header注入实现
         *
         * @param headerInjector 要使用的{@link HeaderInjector}
         * @return 该builder
         */
        public Builder headerInjector(HeaderInjector headerInjector) {
            this.headerInjector = Preconditions.checkNotNull(headerInjector);
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.diskUsage = new LruDiskUsage(cacheSize);
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = Preconditions.checkNotNull(fileNameGenerator);
            return this;
        }

        public Builder diskUsage(DiskUsage diskUsage) {
            this.diskUsage = Preconditions.checkNotNull(diskUsage);
            return this;
        }

        public Builder cacheDirectory(File file) {
            this.cacheDir = Preconditions.checkNotNull(file);
            return this;
        }

        public HttpProxyCacheServer build() {
            // Building calls the constructor, which starts the server at once.
            ProxyConfig config = buildConfig();
            return new HttpProxyCacheServer(config);
        }


        private ProxyConfig buildConfig() {
            return new ProxyConfig(cacheDir, fileNameGenerator, diskUsage, sourceInfoStorage, headerInjector);
        }


    }

    public HttpProxyCacheServer(Context context) {
        // Uses every Builder default.
        this(new Builder(context).buildConfig());
    }

    private HttpProxyCacheServer(ProxyConfig config) {
        this.config = Preconditions.checkNotNull(config);
        // Starting in the constructor means a failed bind surfaces as IllegalStateException from
        // new.
        startServer(); // 启动代理
        LOG.info("HttpProxyCacheServer -- create ***************************");
    }
}
