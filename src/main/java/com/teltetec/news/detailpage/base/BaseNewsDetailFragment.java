/*
 * Shows a news or video detail page in a WebView and relays the page's events to a hosting
 * container. onCreate reads a serialized DetailModelBuilder from the arguments into fields such as
 * the URL, the item models and the page source. onCreateView then asks the subclass for its layout
 * and WebView and wires that WebView into a NewsWebController. Two nested callback classes hold
 * the fragment only through weak references and forward web and video-script events to overridable
 * hooks, but only while the fragment is still added. Share and more-menu actions build dialogs
 * from the latest title, URL and an image loaded off the main thread. reportPageClose turns the
 * accumulated read time, video play time and slide records into a detail-page report whose type
 * depends on pageFrom.
 */
package com.teltetec.news.detailpage.base;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.alneria.util.EventBusHelper;
import com.alneria.http.ThreadSchedulers;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.beltemex.R;
import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.absservice.utils.MotionEventMonitorFactory;
import com.beltemex.download.IWebviewDownloadLisntener;
import com.beltemex.download.WebViewAppDownloadHelper;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.api.ReportService;
import com.beltemex.report.model.NewsDetailSlidingModel;
import com.beltemex.report.model.ReportParams;
import com.teltetec.share.api.NewsShareMedia;
import com.beltemex.share.ShareBuilder;
import com.beltemex.share.callback.ShareCallback;
import com.beltemex.share.helper.ShareHelper;
import com.veltetor.utils.ClipboardUtil;
import com.beltemex.utils.ResourceUtils;
import com.teltetec.webview.BrowserWebView;
import com.beltemex.widget.NewsMoreWindow;
import com.beltemex.widget.dialog.ShareDialog;
import com.beltemex.widget.dialog.ShareDialogLite;
import com.teltetec.news.detailpage.controller.NewsWebController;
import com.teltetec.news.detailpage.debug.DetailDebugTracker;
import com.teltetec.news.detailpage.detailbottom.bean.DetailBottomHelper;
import com.teltetec.news.detailpage.event.ShareContentEvent;
import com.teltetec.news.detailpage.helper.BaiduBuryingPointHelper;
import com.teltetec.news.detailpage.js.VideoJsBridge;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.detailpage.ui.BaseSimpleFragment;
import com.teltetec.news.detailpage.view.INewsDetailView;
import com.teltetec.news.detailpage.widget.NewsProgressBar;
import com.teltetec.news.detailpage.widget.TopNewsNavigationBar;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the layout and the WebView through the two abstract factory methods and may
 * override the many empty hooks. If setContainerListener has not been called before onCreateView,
 * the progress view manager lookup and navigation bar setup are skipped, and every container
 * notification is silently dropped.
 */
abstract public class BaseNewsDetailFragment extends BaseSimpleFragment
        implements AbstractNewsNavigationBar.INavigationBarListener,IBaseDetailFragment,IWebviewDownloadLisntener {

    /**
     * Key under which onCreate looks for a serialized DetailModelBuilder in the arguments bundle;
     * without it, every page field keeps its default.
     */
    public static final String ARG_KEY_BUILDER = "arg_key_builder";

    /**
     * Receives events from the page's video script bridge. It holds the fragment only weakly, and
     * each event is dropped once the fragment has been collected or is no longer added.
     */
    private static class VideoJsCallback implements VideoJsBridge.VideoJsBridgeListener {

        WeakReference<BaseNewsDetailFragment> fragmentRef;

        public VideoJsCallback(BaseNewsDetailFragment fragment) {
            this.fragmentRef = new WeakReference<BaseNewsDetailFragment>(fragment);
        }

        @Override
        public void downSlide(String data) {
            BaseNewsDetailFragment fragment = fragmentRef.get();
            if (isFragmentAlive(fragment)) {
                fragment.onDownSlide(data);
            }
        }

        @Override
        public void onRecommendVideoInfo(String data) {
            BaseNewsDetailFragment fragment = fragmentRef.get();
            if (isFragmentAlive(fragment)) {
                fragment.openNewDetail(data);
            }
        }

        @Override
        public void onVideoFinish(String data) {
            BaseNewsDetailFragment fragment = fragmentRef.get();
            if (isFragmentAlive(fragment)) {
                fragment.onVideoFinished(data);
            }
        }

        /**
         * Adds the span since videoStartTime to videoPlayTime, then zeroes videoStartTime so a
         * later updateVideoPlayTime cannot count the same span again, because it only adds while
         * videoStartTime is positive. Example: start at 10000 ms and pause at 25000 ms adds 15000
         * ms.
         */
        @Override
        public void onVideoPause(String data) {
            BaseNewsDetailFragment fragment = fragmentRef.get();
            if (isFragmentAlive(fragment)) {
                fragment.updateVideoPlayTime();
                fragment.videoStartTime = 0L;
                fragment.onVideoPause2(data);
            }
        }

        @Override
        public void onVideoRestart(String data) {
            BaseNewsDetailFragment fragment = fragmentRef.get();
            if (isFragmentAlive(fragment)) {
                fragment.onVideoRestart2(data);
            }
        }


        @Override
        public void onVideoStart(String data) {
            BaseNewsDetailFragment fragment = fragmentRef.get();
            if (isFragmentAlive(fragment)) {
                // Stamps the start of playback with the monotonic clock, which wall-clock changes
                // do not affect.
                fragment.videoStartTime = SystemClock.elapsedRealtime();
                fragment.onVideoStart2(data);
            }
        }

        @Override
        public void upSlide(String data) {
            BaseNewsDetailFragment fragment = fragmentRef.get();
            if (isFragmentAlive(fragment)) {
                fragment.onUpSlide(data);
            }
        }
    }

    /**
     * False for a null reference, which is what a collected weak reference yields, and for a
     * fragment not currently added to an activity. Both callback classes check it before touching
     * the fragment.
     */
    public static boolean isFragmentAlive(Fragment fragment) {
        return fragment != null && fragment.isAdded();
    }

    protected String channelType;
    /**
     * Only searchType gets the initializer in this multi-variable declaration; openType, pageNum
     * and position start at 0, while searchType starts at -1.
     */
    protected int openType, pageNum, position, searchType = -1;
    protected String newsDesc, sourceTag, channelCityName, searchWord;
    protected IProgressViewManagerDelegator progressViewManager;
    protected String currentUrl;

    protected String mediaId;
    protected boolean needRecommend     ;
    /**
     * pageFrom records which screen opened the page and selects the report type, share source and
     * push-task behaviour. initialPageFrom keeps the value read in onCreate so getPageFrom can
     * still report 6 after pageFrom changes.
     */
    protected int pageFrom = 1;
    private int initialPageFrom = 1;
    protected INewsContainerFragmentListener listener;

    /**
     * Created in initWebView, destroyed and recreated on each onCreateView, and set to null in
     * onDestroy. Most uses therefore check it for null.
     */
    private NewsWebController webController;

    /**
     * currentItemModel is the item shown now. originItemModel is the item the detail flow began
     * from and is passed unchanged to pages opened by openNewDetail. previousItemModel is the item
     * of the page that opened this one.
     */
    protected INewsItemModel currentItemModel;
    protected INewsItemModel originItemModel;
    protected INewsItemModel previousItemModel;
    protected int taskPageFrom;
    protected String reportTag;
    protected String newsIdFrom;
    protected String reportOpenType;

    public INewsItemModel getPreItemModel() {
        return previousItemModel;
    }

    private ShareDialog shareDialog;
    private ShareDialogLite shareSheetDialog;
    private NewsMoreWindow moreWindow;

    protected boolean jumpSecond;
    protected String thirdSource;
    protected String dataBox;
    protected String sdkDataBox;
    protected boolean supportTask;

    protected long sessionId;

    //可滑动区域的上下滑动数据模型
    protected List<NewsDetailSlidingModel> slideUpModels;
    protected List<NewsDetailSlidingModel> slideDownModels;

    protected boolean pageFinished;
    protected String currentTitle;
    protected String shareTitle;
    protected long loadStartTime;

    /**
     * Monotonic stamp of the running playback, or 0 when none is running; set on video start and
     * cleared on video pause.
     */
    protected long videoStartTime;

    /**
     * Milliseconds of video playback accumulated by updateVideoPlayTime; cleared by resetReadTime.
     */
    protected long videoPlayTime;

    /**
     * newsReadTime accumulates reading milliseconds; readStartTime marks where the span not yet
     * added begins (see updateNewsReadTime).
     */
    protected long newsReadTime;
    protected long readStartTime;

    // when true the read time is left out of the module item report
    protected boolean ignoreReadTime = true;

    /**
     * Set when the controller reports the error page hidden; cleared when it reports an error or a
     * progress state of 1.
     */
    private boolean errorPageHidden;

    /**
     * Sent as the sort index in the close report; -1 when nothing has set it.
     */
    protected int reportSortIndex = -1;
    protected MotionEventMonitor motionEventMonitor;

    /**
     * -1 marks a slide metric as not measured; all three are passed unchanged into the close
     * report.
     */
    protected long slideDuration = -1;
    protected long slideDistance = -1;
    protected long slidePageDistance = -1;

    protected void onClosePage() {
    }

    protected void onScrollChanged2(int l, int t, int oldl, int oldt) {
    }

    protected void onTouch(MotionEvent ev) {
    }

    protected void onPageFinished() {

    }

    /**
     * Runs for each request the controller reports intercepting, relayed by
     * NewsDetailViewCallback. It passes the URL together with the item's thirdSource to a helper.
     */
    protected void onInterceptRequest(String url) {
        BaiduBuryingPointHelper.handleBaiduVideoEvent(getActivity(), thirdSource, url);
    }

    /**
     * Keeps the page's latest title and URL, so sharing, the more window and the close report use
     * what the page last reported rather than the values from the arguments.
     */
    protected void onReceiveTitle(String title, String url) {
        currentUrl = url;
        currentTitle = title;

        if (listener != null) {
            listener.onReceivedTitle(title, url);
        }
    }

    /**
     * 重新请求链接
     */
    protected void onReloadUrl(String url) {

    }

    protected void onLoadUrl2(String url) {

    }

    protected void onDataReport() {

    }

    /**
     * Called after NewsDetailViewCallback has set errorPageHidden, so the flag is already true
     * when the container hides its error view.
     */
    protected void hideErrorPage2() {
        if (listener != null) {
            if (listener != null) {
                listener.onHideErrorPage();
            }
        }
    }

    /**
     * Forwards the failing URL and error code; the analytics for the error are sent by
     * NewsDetailViewCallback, not here.
     */
    protected void showErrorPage2(String failUrl, String errorCode) {
        if (listener != null) {
            listener.onShowErrorPage(failUrl, errorCode);
        }
    }

    protected void onVideoFinished(String data) {
    }

    protected void onVideoRestart2(String data) {
    }

    protected void onVideoStart2(String data) {
    }

    protected void onVideoPause2(String data) {
    }

    protected void onUpSlide(String data) {
    }

    protected void onDownSlide(String data) {
    }

    /**
     * Builds the lighter share sheet used by the navigation-bar share item. The link passed is
     * mediaId, and the content prefers shareTitle, which comes from ShareContentEvent, over the
     * page title. The sheet is shown, and onDialogShown called, only when it reports itself
     * available.
     */
    private void showShareSheet(String title, String imageUrl, Bitmap bitmap) {

        shareSheetDialog = new ShareBuilder()
                .setActivity(getActivity())
                .setShareLink(mediaId)
                .setTitle(title)
                .setShareExtra(DetailBottomHelper.getInstance().buildShareExtra(currentItemModel))
                .setShowDislike(false)
                .setContent(!TextUtils.isEmpty(shareTitle) ? shareTitle : title)
                .setShareImageUrl(imageUrl)
                .setBitmap(bitmap)
                .setShareCallback(new ShareCallback())
                .setNewsItemModel(currentItemModel)
                .setShareScene(pageFrom)
                .createDialog();


        if (shareSheetDialog != null && shareSheetDialog.isAvailable()) {
            shareSheetDialog.show();
            onDialogShown();
        }
    }

    /**
     * Reloads currentUrl through the controller, passing the item type of originItemModel and
     * taskPageFrom, then lets the subclass refresh its own data. refreshNewsInfo runs even when no
     * controller exists.
     */
    protected void refreshNews() {
        if (webController != null) {
            webController.reload(currentUrl, FeedItemTypeHelper.getItemType(originItemModel), taskPageFrom);
        }
        refreshNewsInfo();
    }

    protected void refreshNewsInfo() {

    }

    protected void refreshTaskState() {

    }

    protected void prepareReportData() {

    }

    protected void onPreItemModelChanged() {

    }

    /**
     * Builds the full share panel in video mode without a copy-link entry. Its content listener
     * routes the dislike, report, refresh and text-size actions back to this fragment; a dislike
     * is reported against mediaId and the current item.
     */
    private void showShareDialog(String title, String image, Bitmap bitmap) {
        shareDialog = new ShareBuilder()
                .setActivity(getActivity())
                .setShareLink(mediaId)
                .setTitle(title)
                .setShowDislike(false)
                .setContent(!TextUtils.isEmpty(shareTitle) ? shareTitle : title)
                .setShareImageUrl(image)
                .setVideo(true)
                .setShowCopyLink(false)
                .setBitmap(bitmap)
                .setShareCallback(new ShareCallback())
                .setNewsItemModel(currentItemModel)
                .setShareScene(pageFrom)
                .setContentListener(new ShareBuilder.NewsContentListener() {
                    @Override
                    public void onUninterestedClick(String content) {
                        ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_dislike_toast));
                        NewsReportUtils.reportDislike(mediaId, currentItemModel, content, null);
                    }

                    @Override
                    public void onReportClick() {
                        ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_report_success));
                    }

                    @Override
                    public void refreshNews() {
                        BaseNewsDetailFragment.this.refreshNews();
                    }

                    @Override
                    public void changeNewsTextSize(int size) {
                        BaseNewsDetailFragment.this.applyTextSize(size);
                    }
                })
                .setShareExtra(DetailBottomHelper.getInstance().buildShareExtra(currentItemModel))
                .createPanel();


        // The panel is shown whenever it was built; onDialogShown fires beforehand only when the
        // panel reports itself available.
        if (shareDialog != null) {
            if (shareDialog.isAvailable()) {
                onDialogShown();
            }
            shareDialog.show();
        }
    }

    protected void onDialogShown() {

    }

    /**
     * On MSG_PAGE_START, onPageStart runs before the container sees the progress, so subclass
     * start handling precedes the container's update. For pageFrom 8, the progress is also passed
     * to the push manager when one exists.
     */
    protected void onWebProgress(int progress, int state) {
        if (state == NewsProgressBar.MSG_PAGE_START) {
            onPageStart();
        }
        if (listener != null) {
            listener.onProgressChange(progress, state);
        }

        if (8 == pageFrom) {
            if (TaskServiceProxy.getPushManager() != null) {
                TaskServiceProxy.getPushManager().onWebProgressChange(this, progress);
            }

        }
    }

    /**
     * Chooses the share title. For pageFrom 6 it uses the origin item's module share title,
     * falling back to its plain title when empty, or an empty string without an origin item, and
     * no image. Otherwise it uses the WebView's title and the current item's share image. With no
     * image the panel opens at once. Nothing happens before a WebView exists or while the fragment
     * is detached.
     */
    private void startShare() {
        final WebView webView = webController != null ? webController.getWebView() : null;
        if (webView == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        final String title;
        final String url;
        String image = "";
        // Example: pageFrom 6 with an empty module share title and the item title "A" gives the
        // title "A".
        if (pageFrom == 6) {
            if (originItemModel != null) {
                title = TextUtils.isEmpty(originItemModel.iGetModuleShareTitle()) ? originItemModel.iGetTitle() : originItemModel.iGetModuleShareTitle();
                url = TextUtils.isEmpty(originItemModel.iGetModuleShareUrl()) ? originItemModel.iGetUrl() : originItemModel.iGetModuleShareUrl();
            } else {
                title = "";
                url = "";
            }
        } else {
            title = webView.getTitle();
            url = webView.getUrl();
            if (currentItemModel != null) {
                image = currentItemModel.iGetShareImgUrl();
            }
        }

        if (TextUtils.isEmpty(image)) {
            showShareDialog(title, image, null);
        } else {
            final String finalImage = image;
            // The bitmap is loaded synchronously on the io scheduler and delivered on the main
            // thread. A null or recycled bitmap emits only completion; then, as on an error, the
            // share dialog is shown without a bitmap. If the fragment is detached when the work
            // starts, nothing is emitted.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> observableEmitter) {
                    if (BaseNewsDetailFragment.this.isAdded()) {
                        Bitmap bitmap = GlideUtil.downloadBitmap(getActivity(), finalImage, false);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            observableEmitter.onNext(bitmap);
                        }
                        observableEmitter.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                // Lets onComplete tell whether onNext has already opened the panel, so a
                // successfully loaded bitmap does not open a second panel.
                private boolean delivered;

                @Override
                public void onNext(Bitmap bitmap) {
                    delivered = true;
                    // Re-checked on the main thread because the fragment can detach while the
                    // image is still downloading.
                    if (BaseNewsDetailFragment.this.isAdded()) {
                        showShareDialog(title, finalImage, bitmap);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (BaseNewsDetailFragment.this.isAdded()) {
                        showShareDialog(title, finalImage, null);
                    }
                }

                @Override
                public void onComplete() {
                    if (!delivered && BaseNewsDetailFragment.this.isAdded()) {
                        showShareDialog(title, finalImage, null);
                    }
                }
            });
        }
    }

    /**
     * Requires a WebView and an added fragment. The window receives mediaId, the current title and
     * the current URL once, at creation, and its copy action copies currentUrl as it is when
     * tapped.
     */
    private void showMoreWindow() {
        final WebView webView = webController != null ? webController.getWebView() : null;
        if (webView == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        moreWindow = new NewsMoreWindow(getActivity(), originItemModel, pageFrom, new NewsMoreWindow.NewsContentLisenter() {
            @Override
            public void refreshNews() {
                BaseNewsDetailFragment.this.refreshNews();
            }

            @Override
            public void changeNewsTextSize(int size) {
                BaseNewsDetailFragment.this.applyTextSize(size);
            }

            @Override
            public void copyUrl() {
                ClipboardUtil.copyText(currentUrl);
            }

        }, mediaId, currentTitle, currentUrl);

        // Clearing the field on dismiss means onBackPressed and onDestroyView see the field set
        // only while a window exists.
        moreWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                moreWindow = null;
            }
        });

        moreWindow.show();
    }

    /**
     * Passes the size chosen in the share panel or the more window to the controller; the call is
     * ignored when no controller exists.
     */
    private void applyTextSize(int size) {
        if (webController != null) {
            webController.setTextSize(size);
        }
    }

    /**
     * Uses the same title and image selection as startShare, but opens the share sheet through
     * showShareSheet instead of the share panel.
     */
    private void shareNewsPage() {

        final WebView webView = webController != null ? webController.getWebView() : null;
        if (webView == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        final String title;
        final String url;
        String image = "";
        if (pageFrom == 6) {
            if (originItemModel != null) {
                title = TextUtils.isEmpty(originItemModel.iGetModuleShareTitle()) ? originItemModel.iGetTitle() : originItemModel.iGetModuleShareTitle();
                url = TextUtils.isEmpty(originItemModel.iGetModuleShareUrl()) ? originItemModel.iGetUrl() : originItemModel.iGetModuleShareUrl();
            } else {
                title = "";
                url = "";
            }
        } else {
            title = webView.getTitle();
            url = webView.getUrl();
            if (currentItemModel != null) {
                image = currentItemModel.iGetShareImgUrl();
            }
        }

        if (TextUtils.isEmpty(image)) {
            showShareSheet(title, image, null);
        } else {
            final String finalImage = image;
            // Uses the same loading pattern as startShare: at most one sheet opens, from onNext
            // when a bitmap arrives, or otherwise from onComplete or onError.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> observableEmitter) {
                    if (BaseNewsDetailFragment.this.isAdded()) {
                        Bitmap bitmap = GlideUtil.downloadBitmap(getActivity(), finalImage, false);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            observableEmitter.onNext(bitmap);
                        }
                        observableEmitter.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                private boolean delivered;

                @Override
                public void onNext(Bitmap bitmap) {
                    delivered = true;
                    if (BaseNewsDetailFragment.this.isAdded()) {
                        showShareSheet(title, finalImage, bitmap);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    if (BaseNewsDetailFragment.this.isAdded()) {
                        showShareSheet(title, finalImage, null);
                    }
                }

                @Override
                public void onComplete() {
                    if (!delivered && BaseNewsDetailFragment.this.isAdded()) {
                        showShareSheet(title, finalImage, null);
                    }
                }
            });
        }

    }

    /**
     * Only index 1 is handled, opening the share sheet; every other index is ignored.
     */
    public void onNavBarItemClick(View view, int index) {
        if (index == 1) {
            shareNewsPage();
        }
    }

    /**
     * Shares directly to the chosen media through ShareHelper with the WebView, pageFrom, origin
     * item and mediaId, without any dialog. It does nothing before a WebView exists or while the
     * fragment is detached.
     */
    public void shareToMedia(NewsShareMedia shareMedia) {
        BrowserWebView webView = webController != null ? webController.getWebView() : null;
        if (webView == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        ShareHelper.share(getActivity(), webView, pageFrom, originItemModel, mediaId, shareMedia);
    }

    /**
     * The "page_more" event is logged for every index, including indexes the switch ignores. Index
     * 0 opens the share panel and index 1 the more window.
     */
    public void onMoreMenuClick(View view, int index) {
        NewsAnalytics.onEvent("page_more");
        switch (index) {
            case 0:
                startShare();
                break;
            case 1:
                showMoreWindow();
                break;
        }
    }

    /**
     * Reverses showCustomView: the container removes its custom view, then the WebView is made
     * visible again.
     */
    protected void restoreWebView() {
        if (listener != null) {
            listener.onHideCustomView();
        }
        if (webController != null) {
            WebView webView = webController.getWebView();
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The controller is created with a weakly held view callback and given the origin item before
     * the WebView exists. If createWebView returns null, the method stops there and the controller
     * keeps no WebView, so later getWebView calls yield null. Otherwise binding, activity
     * attachment, the scroll listener, the video callback and the context come first, and
     * setupDetail runs last with the URL, item type, taskPageFrom and supportTask.
     */
    protected void initWebView() {
        webController = new NewsWebController(getActivity(), new NewsDetailViewCallback(this), mediaId, this);
        webController.setOriginItem(originItemModel);
        final BrowserWebView webView = createWebView();
        if (webView == null) {
            return;
        }
        webController.bindWebView(webView, currentUrl);
        webController.attachActivity(getActivity());
        webView.addScrollListener(new BrowserWebView.ScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                onScrollChanged2(l, t, oldl, oldt);

                // For pageFrom 8, the vertical scroll offset goes to the push manager, matching
                // the progress forwarding in onWebProgress and the task start in onViewCreated.
                if (pageFrom == 8) {
                    if (TaskServiceProxy.getPushManager() != null) {
                        TaskServiceProxy.getPushManager().onScroll(webView.getScrollY());
                    }
                }
            }
        });
        webController.setVideoCallback(new VideoJsCallback(this));
        webController.setupContext(getActivity(), channelType, mediaId);
        webController.bindContext(getActivity());
        webController.setupDetail(currentUrl, FeedItemTypeHelper.getItemType(originItemModel), taskPageFrom, supportTask);
    }

    /**
     * Pauses the controller; this behaves the same as onPageHide and stopWebView.
     */
    public void pauseWebView() {
        if (webController != null) {
            webController.pause();
        }
    }

    public void onPageHide() {
        if (webController != null) {
            webController.pause();
        }
    }

    public String getNewsId() {
        return originItemModel != null ? originItemModel.iGetNewsId() : null;
    }

    /**
     * Starts a new reading span from now and clears both accumulated read time and video play
     * time. videoStartTime is left unchanged.
     */
    protected void resetReadTime() {
        newsReadTime = 0L;
        readStartTime = SystemClock.elapsedRealtime();
        videoPlayTime = 0L;
    }

    /**
     * Called with data from the script bridge's recommended-video event. The new page keeps the
     * same origin item, takes this page's current item as its previous item and has no current
     * item. It is opened with pageFrom 2, so its onCreate takes the URL from builder.url rather
     * than from an item model. Nothing happens without a container, and this page's WebView is
     * paused only after the container creates the new page.
     */
    protected void openNewDetail(String url) {
        if (listener != null) {
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
            }
            DetailModelBuilder builder = new DetailModelBuilder().setUrl(url).setOriginItemModel(originItemModel)
                    .setPreItemModel(currentItemModel).setCurrentItemModel(null).setJumpSecond(true)
                    .setChannelCityName(channelCityName).setMediaId(mediaId).setOpenType(2).setTaskFrom(2)
                    .setPageFrom(2);
            listener.createNewDetailPage(builder);
            if (webController != null) {
                webController.pause();
            }
        }
    }

    public void setContainerListener(INewsContainerFragmentListener containerListener) {
        listener = containerListener;
    }

    /**
     * Consumes the press for the first of these, in order: an open share panel, an open more
     * window, a showing read guide, the controller's own back handling, and the subclass hook.
     * Overlays therefore close before web navigation goes back. A false result leaves the press to
     * the host.
     */
    public boolean onBackPressed() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            return true;
        }
        if (moreWindow != null && moreWindow.isShowing()) {
            moreWindow.dismiss();
            return true;
        }
        if (TaskServiceProxy.getReadGuidManager() != null && TaskServiceProxy.getReadGuidManager().isDetailGuideShowing()) {
            TaskServiceProxy.getReadGuidManager().hideDetailReadGuide(getActivity());
            return true;
        }
        if (webController != null && webController.handleBackPressed("button_single")) {
            return true;
        }
        if (isBackHandled()) {
            return true;
        }
        return false;
    }

    /**
     * prepareReportData runs first so the subclass can update fields before they are read. Module
     * items always send type 3 with a reduced parameter set, including read time only when
     * ignoreReadTime is false. Other items keep type 3 for pageFrom 1, 11, 12 and 15, map pageFrom
     * 2, 3, 4, 7 and 8 to types 5, 15, 18, 29 and 34, and send nothing for any other value.
     * pageFrom 15 also sends type 44 with the same parameters. onDataReport always runs last.
     */
    public void reportPageClose() {
        prepareReportData();
        boolean isModuleItem = FeedItemTypeHelper.isModuleItem(originItemModel);
        int reportType = 3;
        if (isModuleItem) {
            ReportParams params = new ReportParams();
            params.setChannelType(channelType).setItemModel(currentItemModel).setMediaId(mediaId).setPageNum(pageNum)
                    .setPosition(position).setLoadStartTime(String.valueOf(loadStartTime));
            if (!ignoreReadTime) {
                params.setReadTime(String.valueOf(newsReadTime));
            }
            NewsReportUtils.reportDetailPage(3, params);
        } else {
            // report type depends on where the page was opened from
            if (pageFrom != 1 && pageFrom != 12 && pageFrom != 15 && pageFrom != 11) {
                if (pageFrom == 2) {
                    reportType = 5;
                } else if (pageFrom == 3) {
                    reportType = 15;
                } else if (pageFrom == 4) {
                    reportType = 18;
                } else if (pageFrom == 7) {
                    reportType = 29;
                } else if (pageFrom == 8) {
                    reportType = 34;
                } else {
                    reportType = -1;
                }
            }
            if (reportType != -1) {
                String reportChannelType = getReportChannelType();
                ReportParams params = new ReportParams();
                params.setPageFrom(pageFrom).setSlideDownList(slideDownModels).setOriginItemModel(originItemModel)
                        .setSlideUpList(slideUpModels).setSortIndex(reportSortIndex).setSlideDuration(slideDuration)
                        .setSlidePageDistance(slidePageDistance).setSlideDistance(slideDistance)
                        .setChannelType(reportChannelType).setMediaId(mediaId).setItemModel(currentItemModel)
                        .setReadTime(String.valueOf(newsReadTime)).setVideoPlayTime(String.valueOf(videoPlayTime))
                        .setLoadStartTime(String.valueOf(loadStartTime)).setPageNum(pageNum).setPosition(position)
                        .setTitle(currentTitle).setReportTag(reportTag).setUrl(currentUrl).setSearchType(searchType)
                        .setActionType(1).setSearchWord(searchWord);
                // Only type 18, which corresponds to pageFrom 4, carries the id of the news item
                // it was opened from.
                if (reportType == 18) {
                    params.setNewsIdFrom(newsIdFrom);
                }
                NewsReportUtils.reportDetailPage(reportType, params);
                if (15 == pageFrom) {
                    NewsReportUtils.reportDetailPage(44, params);
                }
            }
        }
        onDataReport();
    }

    /**
     * Returns the WebView's load progress, or 0 when there is no controller or no WebView.
     */
    public int getWebProgress() {
        if (webController != null) {
            WebView webView = webController.getWebView();
            if (webView != null) {
                return webView.getProgress();
            }
        }
        return 0;
    }

    /**
     * The WebView is resumed before the subclass is told that the previous item changed.
     */
    public void updatePreItemModel(INewsItemModel itemModel) {
        previousItemModel = itemModel;
        resumeWebView();
        onPreItemModelChanged();
    }

    /**
     * The distances are truncated toward zero by the long cast, so 12.9f becomes 12. Each list is
     * created on first use, so a null list means no slide in that direction was recorded. Both
     * lists go into the close report.
     */
    protected void addSlidingModel(boolean isSlideUp, int direction, long slideTime, float pageDistance, float fingerDistance) {
        NewsDetailSlidingModel model = new NewsDetailSlidingModel();
        model.direction = direction;
        model.slideTime = slideTime;
        model.slidePageDistance = (long) pageDistance;
        model.slideFingerDistance = (long) fingerDistance;
        if (isSlideUp) {
            if (slideUpModels == null) {
                slideUpModels = new ArrayList<>();
            }
            slideUpModels.add(model);
        } else {
            if (slideDownModels == null) {
                slideDownModels = new ArrayList<>();
            }
            slideDownModels.add(model);
        }
    }

    @Override
    public String getChannelType() {
        return channelType;
    }

    @Override
    public INewsItemModel getCurrentItemModel() {
        return currentItemModel;
    }

    @Override
    public String getCurrentTitle() {
        return currentTitle;
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Looks the tips container up in the fragment's view by id; returns null before the view is
     * created or after it is destroyed.
     */
    @Override
    public ViewGroup getDotaskTipsView() {
        View view = getView();
        if (view != null) {
            return (ViewGroup) view.findViewById(R.id.news2345_red_packet_task_tips);
        }
        return null;
    }

    @Override
    public boolean getJumpSecond() {
        return jumpSecond;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public MotionEventMonitor getMotionEventMonitor() {
        return motionEventMonitor;
    }

    @Override
    public INewsItemModel getOriginItemModel() {
        return originItemModel;
    }

    /**
     * A page opened with pageFrom 6 always reports 6, even if pageFrom changed later; any other
     * page reports the current pageFrom.
     */
    @Override
    public int getPageFrom() {
        if (initialPageFrom == 6) {
            return initialPageFrom;
        }
        return pageFrom;
    }

    /**
     * Appends the city name when one is set. For example, channelType "city" with channelCityName
     * "abc" gives "city_abc", while an empty or null city name gives channelType alone.
     */
    public String getReportChannelType() {
        return !TextUtils.isEmpty(channelCityName) ? channelType + "_" + channelCityName : channelType;
    }

    public View getRootView() {
        return getView();
    }

    @Override
    public int getTaskPageFrom() {
        return taskPageFrom;
    }

    /**
     * True only when a current item exists, the origin item is not a video, and pageFrom is not 8.
     * Being final, subclasses cannot change this rule.
     */
    public final boolean isShowOfficialRedPack() {
        if (currentItemModel == null) {
            return false;
        }
        if (FeedItemTypeHelper.isVideoItem(originItemModel)) {
            return false;
        }
        return pageFrom != 8;
    }

    public boolean isSupportTask() {
        return supportTask;
    }

    /**
     * The view callback handed to the controller. Like VideoJsCallback, it holds the fragment
     * weakly and checks that the fragment is alive in every method. The methods that return values
     * return null or false once the fragment is gone.
     */
    private static class NewsDetailViewCallback implements INewsDetailView {

        private WeakReference<BaseNewsDetailFragment> fragmentRef;

        public NewsDetailViewCallback(BaseNewsDetailFragment fragment) {

            this.fragmentRef = new WeakReference<BaseNewsDetailFragment>(fragment);
        }

        @Override
        public void onHideCustomView() {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                fragment.restoreWebView();
            }
        }

        @Override
        public void closeActivity() {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                fragment.onClosePage();
            }
        }

        @Override
        public void shouldInterceptRequest(String url) {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                fragment.onInterceptRequest(url);
            }
        }

        @Override
        public void onPageFinish() {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                fragment.onPageFinished();
            }
        }

        @Override
        public void onReceiveTitle(String title, String url) {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                fragment.onReceiveTitle(title, url);
            }
        }

        @Override
        public void onLoadUrl(String url) {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                fragment.onLoadUrl2(url);
            }
        }

        @Override
        public void hideErrorPage() {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                // The flag is set before the hook runs, so the subclass and container already see
                // it as true.
                fragment.errorPageHidden = true;

                fragment.hideErrorPage2();
            }
        }

        @Override
        public INewsItemModel getCurrentNewsItemModel() {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                return fragment.getDefaultItemModel();
            }
            return null;
        }

        @Override
        public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {

            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                fragment.onScrollChanged2(left, top, oldLeft, oldTop);
            }

        }

        @Override
        public boolean onWebViewTouchEvent(View v, MotionEvent event) {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                return fragment.onWebViewTouchEvent(v, event);
            }
            return false;
        }

        @Override
        public void onProgressChange(int start, int targetProgress) {

            BaseNewsDetailFragment fragment = this.fragmentRef.get();
            if (isFragmentAlive(fragment)) {
                // A progress state of 1 clears the hidden-error flag, as showErrorPage does,
                // before the progress is forwarded.
                if (targetProgress == 1) {
                    fragment.errorPageHidden = false;
                }

                fragment.onWebProgress(start, targetProgress);
            }
        }

        @Override
        public void showErrorPage(String failUrl, String errorCode) {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                fragment.errorPageHidden = false;

                fragment.showErrorPage2(failUrl, errorCode);

                // For a known failing URL, sends an analytics event and a server event log
                // carrying the error code and network type. The request is scheduled from io to
                // the main thread and its result handled by ReportCallback.
                if (failUrl != null) {
                    NewsAnalytics.onEvent("errorpage", failUrl);

                    Map<String, Object> params = new HashMap<>();
                    params.put("errorCode", errorCode);
                    params.put("networkType", NetworkUtils.getNetworkType(CommonUtil.getApplication()));
                    NewsApiCreator.getInstance().create(ReportService.class).reportDataToServer(NewsRequestParams.buildEventLog("errorpage", null, failUrl, params))
                            .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
                }

                if (fragment != null) {
                    // Counts error pages, split by whether the origin item is a video.
                    NewsAnalytics.onEvent("errorpagenum", FeedItemTypeHelper.isVideoItem(fragment.originItemModel) ? "video" : "news");
                } else {
                    NewsAnalytics.onEvent("errorpagenum");
                }
            }
        }

        @Override
        public void onShowCustomView(View view) {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                fragment.showCustomView(view);
            }
        }

        @Override
        public void onReLoadUrl(String url) {
            BaseNewsDetailFragment fragment = this.fragmentRef.get();

            if (isFragmentAlive(fragment)) {
                fragment.onReloadUrl(url);
            }
        }

    }

    /**
     * Uses INVISIBLE rather than GONE, so the WebView keeps its place in the layout while the
     * container shows the custom view.
     */
    protected void showCustomView(View view) {
        if (listener != null) {
            listener.onShowCustomView(view);
        }
        if (webController != null) {
            WebView webView = webController.getWebView();
            if (webView != null) {
                webView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * initialPageFrom is copied right after pageFrom is read, so it holds the opening value. For
     * pageFrom 2 the URL comes from builder.url. Otherwise it comes from the current item, using
     * its module-more URL when the item has module style. The debug tracker records the arguments
     * even when no builder was found. The event-bus registration made here is undone in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            DetailModelBuilder builder = (DetailModelBuilder) bundle.getSerializable(ARG_KEY_BUILDER);
            if (builder != null) {
                mediaId = builder.mediaId;
                pageFrom = builder.pageFrom;
                needRecommend = builder.needRecommend;
                initialPageFrom = pageFrom;
                currentItemModel = builder.getCurrentItemModel(getActivity());
                originItemModel = builder.getOriginItemModel(getActivity());
                previousItemModel = builder.getPreItemModel(getActivity());
                if (originItemModel != null) {
                    supportTask = originItemModel.supportTask();
                }
                if (pageFrom == 2) {
                    currentUrl = builder.url;
                } else {
                    if (currentItemModel != null) {
                        if (currentItemModel.iGetItemStyle() == INewsItemModel.ITEM_STYLE_MODULE) {
                            currentUrl = currentItemModel.iGetModuleMoreUrl();
                        } else {
                            currentUrl = currentItemModel.iGetUrl();
                        }
                        // When pageFrom is not 2, the current item's task support overrides the
                        // value taken from the origin item.
                        supportTask = currentItemModel.supportTask();
                        thirdSource = currentItemModel.iGetThirdSource();
                        sdkDataBox = currentItemModel.iGetSdkDataBox();
                        dataBox = currentItemModel.iGetDataBox();
                    }
                }
                channelType = builder.channelType;
                pageNum = builder.pageNum;
                position = builder.position;
                taskPageFrom = builder.taskPageFrom;

                jumpSecond = builder.isJumpSecond;
                channelCityName = builder.channelCityName;
                openType = builder.openType;
                newsDesc = builder.newsDesc;
                searchType = builder.searchType;
                searchWord = builder.searchWord;
                reportOpenType = builder.reportOpenType;
                newsIdFrom = builder.newsIdFrom;
            }

            DetailDebugTracker.getInstance().recordDetailArgs(getActivity(), builder);
        }

        motionEventMonitor = MotionEventMonitorFactory.createMonitor(false);

        EventBusHelper.registerIfNotRegistered(this);
    }

    /**
     * progressViewManager is fetched before createContentView runs, so it is already set during
     * that call. Because the view can be recreated while the fragment lives on, any earlier
     * controller is destroyed before initWebView builds a new one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (listener != null) {
            progressViewManager = listener.getProgressViewManager();
        }
        View view = createContentView(inflater, container, savedInstanceState);

        if (listener != null) {
            listener.initNavigationBar();
        }

        if (webController != null) {
            webController.destroy();
        }
        initWebView();

        return view;
    }

    /**
     * Returns the fragment's root view; onCreateView returns it unchanged.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * May return null, in which case initWebView stops after creating the controller and no page
     * is loaded.
     */
    abstract protected BrowserWebView createWebView();

    @Override
    public void isPayCoin() {

    }


    @Override
    public void onFetchTaskListSuccess() {
    }

    /**
     * 是否拦截返回键时间
     */
    protected boolean isBackHandled() {
        return false;
    }

    protected boolean onWebViewTouchEvent(View v, MotionEvent event) {
        return false;
    }

    /**
     * The event-bus registration is removed before the controller is set to null, since
     * onFetchShareContent reads webController without a null check. Only dialogs that are still
     * showing are dismissed and cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);

        if (webController != null) {
            webController.destroy();
        }
        webController = null;
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        if (shareSheetDialog != null && shareSheetDialog.isShowing()) {
            shareSheetDialog.dismiss();
            shareSheetDialog = null;
        }

    }


    /**
     * Dismisses the share panel and the more window when the view goes away, so neither outlives
     * the view it was opened over.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        if (moreWindow != null && moreWindow.isShowing()) {
            moreWindow.dismiss();
            moreWindow = null;
        }

    }

    /**
     * URLUtil.guessFileName reads s as the URL, s2 as the content disposition and s3 as the MIME
     * type. Without a network connection, only a toast is shown and nothing is downloaded.
     */
    @Override
    public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(CommonUtil.getApplication());
        if (!isNetworkConnected) {
            ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_download_no_network));
            return;
        }
        WebViewAppDownloadHelper.DownloadAppInfo appInfo = new WebViewAppDownloadHelper.DownloadAppInfo(s, s1, s2, s3, l, URLUtil.guessFileName(s, s2, s3));
        WebViewAppDownloadHelper downloadHelper = new WebViewAppDownloadHelper(appInfo);
        downloadHelper.downloadWithNetworkCheck(getActivity(), appInfo);
    }

    /**
     * Events reach every registered fragment, so only events for this fragment's own WebView are
     * accepted. The literal "undefined" is stored as empty, which makes the share dialogs fall
     * back to the page title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchShareContent(ShareContentEvent event) {
        if (webController.getWebView() != event.getWebView()) {
            return;
        }
        if ("undefined".equals(event.getContent())) {
            shareTitle = "";
        } else {
            shareTitle = event.getContent();
        }
    }


    /**
     * Pausing the controller alongside the fragment stops page activity while the page is not in
     * the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webController != null) {
            webController.pause();
        }
    }

    /**
     * Resumes the controller paused in onPause or by pauseWebView, onPageHide or stopWebView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webController != null) {
            webController.resume();
        }
    }

    /**
     * For pageFrom 8, the push manager starts its task with the page URL once the view exists.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (pageFrom == 8) {
            if (TaskServiceProxy.getPushManager() != null) {
                TaskServiceProxy.getPushManager().onStartTask(currentUrl, this);
            }
        }
    }

    /**
     * Adds the span since readStartTime and restarts it from now, so repeated calls never count
     * the same time twice. Example: readStartTime 5000 with now at 12000 adds 7000 and sets
     * readStartTime to 12000.
     */
    public void updateNewsReadTime() {
        newsReadTime += (SystemClock.elapsedRealtime() - readStartTime);
        readStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Counts only when the current item is a video and playback is running. videoStartTime is not
     * reset here; onVideoPause zeroes it right after calling this method.
     */
    public void updateVideoPlayTime() {
        if (FeedItemTypeHelper.isVideoItem(currentItemModel) && videoStartTime > 0) {
            videoPlayTime += SystemClock.elapsedRealtime() - videoStartTime;
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        onTouch(ev);
    }

    /**
     * Returned to the controller through getCurrentNewsItemModel; null unless a subclass overrides
     * it.
     */
    protected INewsItemModel getDefaultItemModel() {
        return null;
    }

    @Override
    protected void resumeWebView() {
        if (webController != null) {
            webController.resume();
        }
    }

    @Override
    protected void stopWebView() {
        if (webController != null) {
            webController.pause();
        }
    }

    /**
     * Replaces only the current item; currentUrl, supportTask and the other fields derived in
     * onCreate are left unchanged.
     */
    public void setCurrentItemModel2(INewsItemModel itemModel) {
        currentItemModel = itemModel;
    }

    /**
     * Implemented by the container that hosts this fragment. The fragment forwards error-page,
     * progress, title, custom-view and new-page events to it, and takes the progress view manager
     * and navigation bar setup from it.
     */
    public interface INewsContainerFragmentListener {
        void onShowErrorPage(String failUrl, String errorCode);

        void onHideErrorPage();

        /**
         * needRefresh receives the progress state passed to onWebProgress, such as
         * NewsProgressBar.MSG_PAGE_START.
         */
        void onProgressChange(int progress, int needRefresh);

        void onReceivedTitle(String title, String url);

        void onReceivedTitleChange(String title, String url);

        void onHideCustomView();

        void onShowCustomView(View view);

        void initNavigationBar();

        TopNewsNavigationBar getTopNewsNavigationBar();

        void onGuideDismiss();

        void closePage();

        IProgressViewManagerDelegator getProgressViewManager();

        /**
         * Receives the builder made in openNewDetail; the container is expected to create and show
         * the next detail page from it.
         */
        void createNewDetailPage(DetailModelBuilder builder);
    }

}
