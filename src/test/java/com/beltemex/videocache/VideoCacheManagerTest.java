/*
 * Tests the local video cache proxy the way playing pages drive it. Each test takes the manager
 * from getInstance, gives it a listener built from a url list, and starts it. It then fetches the
 * proxy url over plain HTTP and compares every byte with VideoFileRoutes.byteAt. The cache state
 * is checked through isCached and getProxyUrl. The server is started once per class, and its base
 * url feeds every source url.
 */
package com.beltemex.videocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;
import server.VideoFileRoutes;

/**
 * The video cache proxy as the playing pages use it: listener set, started, the player handed the
 * proxy url; the video comes from the server stand-in through the proxy and lands on disk.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheManagerTest {
    /**
     * Set once in startServer before any test runs; video() builds every source url from it.
     */
    private static String baseUrl;

    @BeforeClass
    public static void startServer() {
        baseUrl = ApiServer.start();
    }

    /**
     * The id and size in the query are what expected() uses to rebuild the same content through
     * byteAt. For example, video("first", 300_000) is matched by expected("first", 0, 300_000).
     */
    private static String video(String id, int size) {
        return baseUrl + "video/play.mp4?id=" + id + "&size=" + size;
    }

    /**
     * Each call sets a fresh listener answering from the given list. The manager comes from
     * getInstance, so every test re-arms it with its own urls before use.
     */
    private static VideoCacheManager startedManager(final List<String> urls) {
        Application app = RuntimeEnvironment.getApplication();
        VideoCacheManager manager = VideoCacheManager.getInstance(app);
        manager.setProxyListener(new ProxyListener() {
            @Override
            public long getIndex(String videoUrl) {
                // indexOf gives -1 for a url that is not in the list.
                return urls.indexOf(videoUrl);
            }

            @Override
            public String getNextVideoItem(String videoUrl) {
                int index = urls.indexOf(videoUrl);
                // Yields the following url, or null past the end. With three urls, index 2 fails 2
                // < 2 and returns null; an unknown url (index -1) also returns null.
                return index >= 0 && index < urls.size() - 1 ? urls.get(index + 1) : null;
            }

            @Override
            public int getCountPreload() {
                // Two items ahead are preloaded, which is why the pause test expects both the
                // second and third videos to be cached.
                return 2;
            }
        });
        manager.start();
        return manager;
    }

    private static HttpURLConnection open(String url, String range) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        // A stalled proxy fails the read after 10 s instead of hanging the test.
        connection.setReadTimeout(10_000);
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        return connection;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads until end of stream, so the whole response body, not just one buffer, is compared.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Builds bytes from offset from up to size exclusive. expected("ranged", 150_000, 200_000) has
     * 50,000 bytes, starting at byte 150,000.
     */
    private static byte[] expected(String id, int from, int size) {
        byte[] bytes = new byte[size - from];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = VideoFileRoutes.byteAt(id, from + i);
        }
        return bytes;
    }

    private static void waitUntilCached(VideoCacheManager manager, String url) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about 5 s, and returns without failing; callers assert
        // the cached state afterwards.
        for (int i = 0; i < 100 && !manager.isCached(url); i++) {
            Thread.sleep(50);
        }
    }

    /** Lets the main looper run the proxy's posted preload steps for a while. */
    private static void runMainLooper(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Sleeping between idle passes lets the proxy's other threads post further steps for the
        // next pass.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void videoPlayedThroughProxyIsCachedOnDiskAndThenServedFromCache() throws Exception {
        String source = video("first", 300_000);
        VideoCacheManager manager = startedManager(Arrays.asList(source));

        String proxyUrl = manager.getProxyUrl(source);
        assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:"));
        assertFalse(manager.isCached(proxyUrl));

        HttpURLConnection connection = open(proxyUrl, null);
        assertEquals(200, connection.getResponseCode());
        assertEquals("video/mp4", connection.getContentType());
        assertArrayEquals(expected("first", 0, 300_000), read(connection.getInputStream()));

        waitUntilCached(manager, proxyUrl);
        assertTrue(manager.isCached(proxyUrl));
        // Counted after caching; the equal count at the end shows the repeat reads never reached
        // the source.
        int sourceRequests = VideoFileRoutes.requests("first");

        // Asked again, the player gets the cache file itself: the whole video, in the app's
        // video cache folder. The proxy url answers from that file too.
        String cachedUrl = manager.getProxyUrl(source);
        assertTrue(cachedUrl, cachedUrl.startsWith("file:"));
        File cacheFile = new File(Uri.parse(cachedUrl).getPath());
        assertEquals("video-cache", cacheFile.getParentFile().getName());
        assertTrue(cacheFile.getName().endsWith(".mp4"));
        assertEquals(300_000, cacheFile.length());
        assertTrue(manager.isCached(cachedUrl));
        assertArrayEquals(expected("first", 0, 300_000), read(open(proxyUrl, null).getInputStream()));
        assertArrayEquals(expected("first", 0, 300_000), Files.readAllBytes(cacheFile.toPath()));
        assertEquals(sourceRequests, VideoFileRoutes.requests("first"));
    }

    @Test
    public void rangeRequestGetsTheBytesFromItsOffset() throws Exception {
        String source = video("ranged", 200_000);
        VideoCacheManager manager = startedManager(Arrays.asList(source));
        String proxyUrl = manager.getProxyUrl(source);

        // The open-ended Range asks for offset 150000 to the end. The answer is 206 with
        // Content-Range 150000-199999/200000, and its length is 200000 - 150000 = 50000.
        HttpURLConnection connection = open(proxyUrl, "bytes=150000-");
        assertEquals(206, connection.getResponseCode());
        assertEquals("bytes 150000-199999/200000", connection.getHeaderField("Content-Range"));
        assertEquals(50_000, connection.getContentLengthLong());
        assertArrayEquals(expected("ranged", 150_000, 200_000), read(connection.getInputStream()));
    }

    @Test
    public void pausedProxyPreloadsNothingUntilResumedThenTheNextItemsLoadAhead() throws Exception {
        String first = video("list0", 120_000);
        String second = video("list1", 120_000);
        String third = video("list2", 120_000);
        VideoCacheManager manager = startedManager(Arrays.asList(first, second, third));
        // Paused before the first fetch, so no preload can start from it.
        manager.pause();
        try {
            // A paused proxy still answers the player.
            assertArrayEquals(expected("list0", 0, 120_000), read(open(manager.getProxyUrl(first), null).getInputStream()));
            waitUntilCached(manager, first);
            // Gives posted preload steps 600 ms to run; while paused, neither later item may
            // become cached.
            runMainLooper(600);
            assertFalse(manager.isCached(second));
            assertFalse(manager.isCached(third));
        } finally {
            // Resumed in finally so the shared manager is not left paused, even when an assertion
            // above fails.
            manager.resume();
        }
        // Up to 100 rounds of about 50 ms each for both preloads to finish.
        for (int i = 0; i < 100 && !(manager.isCached(second) && manager.isCached(third)); i++) {
            runMainLooper(50);
        }
        assertTrue(manager.isCached(second));
        assertTrue(manager.isCached(third));
        // Once cached, getProxyUrl gives a file: url, as the first test shows, so the third video
        // is read straight from disk.
        assertArrayEquals(expected("list2", 0, 120_000),
                Files.readAllBytes(new File(Uri.parse(manager.getProxyUrl(third)).getPath()).toPath()));
    }
}
