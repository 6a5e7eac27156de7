/*
 * Hosts one news detail page inside a swipe-back layout: it reads a serialized DetailModelBuilder
 * from its arguments, inflates a container layout and adds a child detail fragment picked by the
 * builder's open type. The container owns the top navigation bar, the load progress bar, the
 * full-screen video overlay, a task hint label and a red-package controller. It wires them to the
 * child through an INewsContainerFragmentListener whose callbacks show, hide or update these
 * views. Close requests from swipe, back button and system back let the child consume the event
 * first, then close the page through NewsDetailHelperListener. onCreate must run before
 * onCreateView, because view setup reads the builder and open type stored there.
 */
package com.teltetec.news.detailpage.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alneria.util.ToastUtils;
import com.alneria.util.ImmersionBarHelper;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.task.redpackage.RedPackageTaskController;
import com.beltemex.utils.Reflector;
import com.beltemex.utils.ResourceUtils;
import com.teltetec.news.detailpage.ProgressChangeListener;
import com.teltetec.news.detailpage.base.AbstractNewsNavigationBar;
import com.teltetec.news.detailpage.base.BaseNewsDetailFragment;
import com.teltetec.news.detailpage.debug.DetailDebugTracker;
import com.beltemex.main.speed.SpeedHelper;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.detailpage.widget.NewsProgressBar;
import com.teltetec.news.detailpage.widget.TopNewsNavigationBar;
import com.teltetec.news.detailpage.widget.swipeback.SlideBackLayout;
import com.teltetec.news.detailpage.widget.swipeback.SwipeBackFragment;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * 新闻正文页容器，用于创建 detail fragment
 */
public class NewsDetailContainerFragment extends SwipeBackFragment {

    /**
     * Bundle key that newInstance writes the builder under and onCreate reads it back from, so the
     * builder survives fragment recreation through the arguments.
     */
    public static final String ARG_KEY_BUILDER = "arg_key_builder";

    /**
     * Inflated container layout; initViews moves it into the swipe-back layout, and
     * setupRedPackage uses it as the parent for the red-package views.
     */
    private ViewGroup rootGroup;
    /**
     * Child page added by addDetailFragment; it stays null when no builder was supplied, so every
     * use is null-checked.
     */
    private BaseNewsDetailFragment detailFragment;

    /**
     * Overlay that holds the child's full-screen custom view; visible only between
     * onShowCustomView and onHideCustomView.
     */
    private FrameLayout videoFullScreenContainer;

    /**
     * Black wrapper built on each onShowCustomView around the child's view and reset to null in
     * onHideCustomView, so a non-null value marks full-screen mode as active.
     */
    @SuppressWarnings("All")
    protected FrameLayout customViewContainer;

    /**
     * Stays null when the open type is 6, because initViews then skips the lookup; every later use
     * checks for null.
     */
    private TopNewsNavigationBar navigationBar;
    private NewsProgressBar progressBar;

    /**
     * Builder read from the arguments in onCreate; null when none was passed, in which case no
     * child fragment is created.
     */
    private DetailModelBuilder modelBuilder;
    /**
     * Host callback set through setHelperListener; without it, close and new-page requests are
     * silently dropped.
     */
    private NewsDetailHelperListener detailListener;

    private IProgressViewManagerDelegator progressViewManager;

    /**
     * Copied from the builder in onCreate and left at 0 when there is none; 0 still shows the
     * navigation bar because only 6 hides it.
     */
    private int openType;

    /**
     * Preference key marking that the one-time speed-up toast has already been shown.
     */
    public static final String KEY_SPEED_TOAST_SHOW = "key_speed_toast_show";

    private TextView noSupportTaskText;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * which is where the hint-hiding runnable later runs.
     */
    private Handler handler = new Handler();

    /**
     * Posted by showTaskHints to hide the task hint label after its delay; onDestroyView removes
     * any pending post.
     */
    private Runnable hideTipRunnable = new Runnable() {

        @Override
        public void run() {
            // The runnable fires seconds after posting, when the fragment may already be detached,
            // so it does nothing unless still added.
            if(!isAdded()) {
                return;
            }
            noSupportTaskText.setVisibility(View.GONE);
        }
    };

    /**
     * Created only in setupRedPackage, and only when the child supports tasks and the bar is
     * visible; otherwise it stays null and the error-page callbacks skip it.
     */
    private RedPackageTaskController redPackageHelper;

    /**
     * Lets the progress bar poll the child's web load progress, reporting 0 while no child exists;
     * onDestroy drops it.
     */
    private ProgressChangeListener progressChangeListener = new ProgressChangeListener() {

        @Override
        public int getWebViewLoadingProgress() {
            if (detailFragment != null) {
                return detailFragment.getWebProgress();
            }
            return 0;
        }

    };

    /**
     * DetailModelBuilder must be Serializable for putSerializable; the builder travels in the
     * arguments rather than a field so a recreated fragment still finds it.
     */
    public static NewsDetailContainerFragment newInstance(DetailModelBuilder builder) {
        NewsDetailContainerFragment fragment = new NewsDetailContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_KEY_BUILDER, builder);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the builder before any view exists; if the arguments or the builder are missing,
     * openType stays 0 and modelBuilder stays null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            DetailModelBuilder dm = (DetailModelBuilder)bundle
                    .getSerializable(ARG_KEY_BUILDER);
            modelBuilder = dm;
            if (dm != null) {
                openType = modelBuilder.openType;
            }
        }
    }

    private void showDebugInfo() {
        DetailDebugTracker.getInstance().openDebugPanel(getActivity());
    }

    /**
     * Closes through the host, passing the swipe-back layout; the task monitor is told about the
     * back only when a host listener is set.
     */
    private void exitPage() {
        if (detailListener != null) {
            detailListener.closeCurrentPage(mSwipeBackLayout);
            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onBack();
            }
        }
    }

    /**
     * Gives the child the first chance to handle back; if it reports the event consumed the page
     * stays open, otherwise the page closes, and with no child it closes at once.
     */
    private void requestClosePage() {
        if (detailFragment != null) {
            boolean consumed = detailFragment.onBackPressed();
            if (!consumed) {
                exitPage();
            }
        } else {
            exitPage();
        }
    }

    /**
     * Must run after initViews, which assigns navigationBar and progressBar.
     */
    private void setupListeners() {
        if (navigationBar != null) {
            navigationBar
                    .setNavigationBtnClickListener(new AbstractNewsNavigationBar.INavigationBtnClickListener() {

                        @Override
                        public void onMoreBtnClick(View view, int visibility) {
                            if (detailFragment != null) {
                                // The bar's more button opens the more window (menu index 1).
                                detailFragment.onMoreMenuClick(view, 1);
                                NewsAnalytics.onEvent("page_more");
                            }
                        }

                        @Override
                        public void onShareBtnClick(View view, int visibility) {

                        }

                        // A tap on the bar's root view opens the debug panel.
                        @Override
                        public void onRootViewClick(View view, int visibility) {
                            showDebugInfo();
                        }

                        @Override
                        public void onCloseBtnClick(View view, int visibility) {
                            // The close button skips the child's back handling and closes the page
                            // directly.
                            exitPage();
                        }

                        @Override
                        public void onBackBtnClick(View view, int visibility) {
                            requestClosePage();
                        }
                    });
        }

        // The progress bar pulls the current web progress from the child through this listener.
        progressBar.setProgressChangeListener(progressChangeListener);
    }

    /**
     * With no child, pageFrom defaults to 1, so the requested visibility is applied as given;
     * pageFrom 6 forces the more button to GONE whatever was asked.
     */
    private void applyMoreBtnVisible(int visibility) {
        int pageFrom = (detailFragment != null) ? detailFragment.getPageFrom()
                : 1;
        if (pageFrom == 6) {
            if (navigationBar != null)
                navigationBar.setMoreBtnVisible(View.GONE);
        } else {
            if (navigationBar != null)
                navigationBar.setMoreBtnVisible(visibility);
        }
    }

    /**
     * 初始化控件
     * @param view
     */
    private void initViews(View view) {
        // Nothing is set up without an inflated view.
        if (view == null) {
            return;
        }
        // Places the inflated layout inside the swipe-back layout; onCreateView then returns that
        // wrapper, not the layout itself.
        mSwipeBackLayout.attachContentView(view, getActivity());
        // A completed swipe is treated like a back press, but only when a child exists; it is
        // logged as a "right" button event.
        mSwipeBackLayout.setOnSlideBackListener(new SlideBackLayout.OnSlideBackListener() {
            @Override
            public void onBack() {
                    if (detailFragment != null) {
                        requestClosePage();
                        NewsAnalytics.onEvent("button", "right");
                    }
                }
        });
        // Forwards raw touches seen by the swipe layout to the child.
        mSwipeBackLayout.setOnTouchEventListener(new SlideBackLayout.OnTouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent e) {
                if (detailFragment != null) {
                    detailFragment.dispatchTouchEvent(e);
                }
            }
        });

        // Open type 6 gets no immersion bar and no navigation bar; open type 2 also shows the
        // close button.
        if(openType != 6) {
            setupImmersionBar(rootGroup);
            navigationBar = (TopNewsNavigationBar)view.findViewById(R.id.news2345_top_navigation);
            navigationBar.setVisibility(View.VISIBLE);
            navigationBar.initStyle();
            if (openType == 2) {
                navigationBar.setCloseBtnVisible(View.VISIBLE);
            }
        }
        // Runs after the navigation bar lookup so createDetailFragment can register the new child
        // with the bar.
        addDetailFragment();

        progressBar = (NewsProgressBar)view.findViewById(R.id.news2345_web_view_progress);
        videoFullScreenContainer = (FrameLayout)view.findViewById(R.id.news2345_video_full_screen);

        // The progress view manager may come back null from the task service; later callers
        // receive it through getProgressViewManager.
        if (modelBuilder != null) {
            progressViewManager = TaskServiceProxy.getProgressViewManager(view, false, modelBuilder.mediaId);
            if (modelBuilder != null && progressViewManager != null) {
                progressViewManager.setActivityWeak( getActivity());
                progressViewManager.initProgressView(FeedItemTypeHelper
                        .getItemType(modelBuilder.getCurrentItemModel( getActivity())));
            }
        }

        if (progressBar != null) {
            // Both gradient stops get the same color, so the bar draws a solid fill.
            int progressColor = Color.parseColor("#FF9F19");
            progressBar.setProgreeColor(new int[] { progressColor, progressColor });
        }

        // Must be assigned here, before onCreateView calls showTaskHints, which writes to this
        // label.
        noSupportTaskText = (TextView) view.findViewById(R.id.tv_no_support_task);
    }

    /**
     * 添加内页fragment，根据类型加载不同页面
     */
    private void addDetailFragment() {
        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // cost that the add may be lost if the state is restored.
        detailFragment = createDetailFragment(modelBuilder);
        if (detailFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.news2345_detail_container, detailFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 根据打开类型创建对应的 detail fragment
     * @param builder
     * @return
     */
    private BaseNewsDetailFragment createDetailFragment(DetailModelBuilder builder) {
        // Open types 1, 2 and any unknown value get NormalDetailFragment, 3 gets
        // NativeDetailFragment and 6 gets VideoDetailFragment; a null builder yields null and no
        // listener is attached.
        BaseNewsDetailFragment fragment = null;
        if (builder != null) {
            switch (builder.openType) {
                case 1:
                case 2:
                    fragment = NormalDetailFragment.newInstance(builder);
                    break;
                case 3:
                    fragment = NativeDetailFragment.newInstance(builder);
                    break;
                case 6:
                    fragment = VideoDetailFragment.newInstance(builder);
                    break;
                default:
                    fragment = NormalDetailFragment.newInstance(builder);
                    break;
            }
        }
        if (fragment != null) {
            // Every callback the child makes into the container arrives here; the listener reaches
            // container fields directly, so it sees their current values at call time.
            fragment.setContainerListener(new BaseNewsDetailFragment.INewsContainerFragmentListener() {

                @Override
                public void onShowErrorPage(String errorInfo, String detailInfo) {
                    // While an error page shows, the more button and the red package are hidden;
                    // onHideErrorPage below restores both.
                    applyMoreBtnVisible(View.GONE);
                    if (redPackageHelper != null) {
                        redPackageHelper.hideRedPackage();
                    }
                }

                @Override
                public void onHideErrorPage() {
                    applyMoreBtnVisible(View.VISIBLE);
                    if (redPackageHelper != null) {
                        redPackageHelper.showRedPackage(true);
                    }
                }

                @Override
                public void createNewDetailPage(DetailModelBuilder builder) {
                    if (redPackageHelper != null) {
                        redPackageHelper.hideRedPackage();
                    }
                    if (detailListener != null) {
                        detailListener.createNewsPage(builder);
                    }
                }

                @Override
                public void closePage() {
                    requestClosePage();
                }

                @Override
                public void onShowCustomView(View view) {
                    // Returns early when ContextUtils.checkContext rejects the current activity.
                    if (!ContextUtils.checkContext(getActivity())) {
                        return;
                    }
                    if (videoFullScreenContainer != null) {
                        if (TaskServiceProxy.getTaskMonitorManager() != null) {
                            TaskServiceProxy.getTaskMonitorManager().onVideoFullStateChange(true);
                        }
                        videoFullScreenContainer.setVisibility(View.VISIBLE);
                        // A fresh wrapper is built on every call, filled black and stretched to
                        // match the overlay, with the child's view filling it.
                        customViewContainer = new FrameLayout(getContext());
                        customViewContainer.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_black));
                        customViewContainer.setVisibility(View.VISIBLE);
                        customViewContainer.bringToFront();
                        customViewContainer.addView(view,
                                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));

                        videoFullScreenContainer.addView(customViewContainer,
                                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));

                        // 布局充满异形屏设置

                        if(getActivity() != null &&
                                getActivity().getWindow() != null) {
                            // Sets the window to full screen, and the attributes are written back
                            // after the cutout field changes.
                            final Window window = getActivity().getWindow();
                            window.setFlags(
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

                            final WindowManager.LayoutParams attributes = window.getAttributes();
                            // Writes 1 into the cutout-mode field by reflection; if the field
                            // cannot be set, the exception is printed and full screen still
                            // proceeds.
                            try {
                                Reflector.on(attributes).field(
                                        "layoutInDisplayCutoutMode")
                                        .set(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            window.setAttributes(attributes);
                        }

                        /**
                         * 8.0.0（SDK_INT 26）系统下，仅当 targetSdkVersion < 27 时才设置横竖屏
                         */
                        if ((Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
                                || CommonUtil.getApplication() == null
                                || CommonUtil.getApplication().getApplicationInfo() == null
                                || CommonUtil.getApplication().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O_MR1) {
                            // Other API levels always request landscape, and a missing application
                            // or application info also allows it; e.g. API 26 with target 26
                            // rotates, API 26 with target 28 does not.
                            if (getActivity() != null) {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    }
                }

                @Override
                public void onReceivedTitleChange(String title, String baseUrl) {
                    if (navigationBar != null) {
                        navigationBar.updateTitleAndUrl(title, baseUrl);
                    }
                }

                @Override
                public void onReceivedTitle(String title, String baseUrl) {
                    if (!ContextUtils.checkContext(getActivity())) {
                        return;
                    }
                }

                @Override
                public void onProgressChange(int oldProgress, int newProgress) {
                    if (!ContextUtils.checkContext(getActivity())) {
                        return;
                    }
                    if (progressBar != null) {
                        progressBar.onProgressEvent(oldProgress, newProgress);
                    }
                }

                @Override
                public void onHideCustomView() {
                    if (!ContextUtils.checkContext(getActivity())) {
                        return;
                    }

                    if (videoFullScreenContainer != null && customViewContainer != null) {
                        // Teardown mirrors onShowCustomView: remove the wrapper, report the
                        // full-screen exit, hide the overlay, clear the full-screen flag.
                        videoFullScreenContainer.removeView(customViewContainer);
                    }
                    if (TaskServiceProxy.getTaskMonitorManager() != null) {
                        TaskServiceProxy.getTaskMonitorManager().onVideoFullStateChange(false);
                    }
                    if (videoFullScreenContainer != null) {
                        videoFullScreenContainer.setVisibility(View.GONE);
                    }

                    final Activity activity = getActivity();
                    if (activity != null && activity.getWindow() != null) {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                    /**
                     * 8.0.0（SDK_INT 26）系统下，仅当 targetSdkVersion < 27 时才设置横竖屏
                     */
                    if ((Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
                            || CommonUtil.getApplication() == null
                            || CommonUtil.getApplication().getApplicationInfo() == null
                            || CommonUtil.getApplication().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O_MR1) {

                        // Portrait is restored under the same API 26 and targetSdkVersion rule
                        // used when entering full screen.
                        if (activity != null) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                    // Clearing the field marks full-screen mode as closed.
                    customViewContainer = null;
                }

                @Override
                public TopNewsNavigationBar getTopNewsNavigationBar() {
                    // Returns null for open type 6, where the bar is never looked up.
                    return navigationBar;
                }

                @Override
                public void initNavigationBar() {
                    // Called by the child to reset the bar, reapply more-button visibility by
                    // pageFrom, and rebuild the red package; each call creates a new controller in
                    // setupRedPackage.
                    if (navigationBar != null) {
                        navigationBar.resetState();
                    }
                    if (detailFragment != null) {
                        if (detailFragment.getPageFrom()
                                == 6) {
                            applyMoreBtnVisible(View.GONE);
                        }
                        else {
                            applyMoreBtnVisible(View.VISIBLE);
                        }
                    }
                    setupRedPackage();
                }

                @Override
                public void onGuideDismiss() {
                    if (navigationBar != null) {
                        // Puts the navigation bar back once the child's guide is dismissed.
                        navigationBar.restoreNavigation();
                    }

                }

                @Override
                public IProgressViewManagerDelegator getProgressViewManager() {
                    return progressViewManager;
                }

            });
        }

        if (navigationBar != null) {
            // Registers the child as the bar's listener; this only happens when the bar was found
            // before this method ran.
            navigationBar.setNewsDetailListener(fragment);
        }
        return fragment;
    }

    /**
     * 初始化红包
     */
    private void setupRedPackage() {
        // Both flags default to false, so with no child no controller is created.
        boolean supportTask = false;
        boolean showOfficialRedPack = false;

        if (detailFragment != null) {
            supportTask = detailFragment.isSupportTask();
            showOfficialRedPack = detailFragment.isShowOfficialRedPack();
        }
        if (supportTask && navigationBar != null &&
                navigationBar.getVisibility() == View.VISIBLE) {
            redPackageHelper = new RedPackageTaskController();
            if (redPackageHelper == null) {
                return;
            }
            // The controller gets the root layout, the official red-pack flag, the bar's
            // red-package and title views, and the activity.
            redPackageHelper.attachView(rootGroup,
                    showOfficialRedPack, navigationBar.getRedPackageView(), getActivity(),
                    navigationBar.getTitleView(),false);
        }
    }

    /**
     * Should be set before the user can close the page, since every close path goes through this
     * listener.
     */
    public void setHelperListener(NewsDetailHelperListener listener) {
        detailListener = listener;
    }

    /**
     * Forwards the item to the child; does nothing before the child exists.
     */
    public void setItemModel(INewsItemModel itemModel) {
        if (detailFragment != null) {
            detailFragment.setCurrentItemModel2(itemModel);
        }
    }

    public INewsItemModel getCurrentItemModel() {
        if (detailFragment == null)
            return null;
        return detailFragment.getCurrentItemModel();
    }

    /**
     * The read time and video play time are updated before reportPageClose sends the exit report.
     */
    public void reportReadingTime() {
        // Does nothing when no child was created.
        if (detailFragment != null) {
            detailFragment.updateNewsReadTime();
            detailFragment.updateVideoPlayTime();
            detailFragment.reportPageClose();
        }
    }

    /**
     * 显示提示：新闻不可赚钱时显示提示文案，可赚钱时显示阅读加速提示
     */
    public void showTaskHints() {
        // Requires initViews to have assigned the hint label. An item without task support shows
        // its non-empty no-support text for 5 seconds; a task-supporting news item logs the
        // speed-up event once speed-up is finished and shows the start toast only the first time.
        DetailModelBuilder builder = modelBuilder;
        if (builder != null) {
            INewsItemModel itemModel = builder.getCurrentItemModel( getActivity());
            if (itemModel == null) {
                return;
            }
            if (!itemModel.supportTask()) {//不可赚钱新闻
                if(!TextUtils.isEmpty(itemModel.iGetNoSupportToast())) {
                    String content = itemModel.iGetNoSupportToast();
                    noSupportTaskText.setText(content);
                    noSupportTaskText.setVisibility(View.VISIBLE);

                    // Each call posts another hide after 5000 ms; onDestroyView removes pending
                    // posts.
                    handler.postDelayed(hideTipRunnable, 5000);
                }
            }else {//可赚钱新闻
                //是否显示阅读加速tips
                if (itemModel.iGetNewsType() == INewsItemModel.NEWS_TYPE_NEWS && SpeedHelper.isSpeedFinished()) {
                    NewsAnalytics.onEvent("newsdetails_readfast_turntabl_show");
                    // The stored flag limits the start toast to a single showing; it is set right
                    // after the toast.
                    if(!PopNewsCacheUtil.getBoolean(KEY_SPEED_TOAST_SHOW, false)){
                        ToastUtils.showToast(CommonUtil.getApplication(), "开始加速");
                        NewsAnalytics.onEvent("newsdetails_readfast_start_toast_show");
                        PopNewsCacheUtil.putBoolean(KEY_SPEED_TOAST_SHOW, true);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         // Inflated without attaching, because initViews moves it into the swipe-back layout.
         rootGroup = (ViewGroup) inflater.inflate(R.layout.news2345_fragment_detail_container, container, false);
        initViews(rootGroup);
        // Order matters: initViews assigns the views that showTaskHints and setupListeners use.
        showTaskHints();
        setupListeners();
        // The swipe-back layout wrapping the content becomes the fragment's view.
        return mSwipeBackLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Pauses the child's web view; does nothing without a child.
     */
    public void pauseDetailPage() {
        if (detailFragment != null) {
            detailFragment.pauseWebView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the progress bar from its parent, resets it and drops the progress listener
        // field.
        if (progressBar != null) {
            ViewParent parent = progressBar.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(progressBar);
            }
            progressBar.reset();
            progressChangeListener = null;
        }
    }

    /**
     * Passes the layout's status-bar spacer view to the immersion helper; skipped for a null root.
     */
    private void setupImmersionBar(View rootContainer) {
        if (rootContainer == null)
            return;
        ImmersionBarHelper.setStatusBarView(getActivity(), rootContainer.findViewById(
                R.id.immersion_bar_news_fragment));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Refreshes the bar's share state, cancels a pending hint hide and releases the
        // red-package controller.
        if (navigationBar != null) {
            navigationBar.refreshShare();
        }

        if (handler != null) {
            handler.removeCallbacks(hideTipRunnable);
        }

        if (redPackageHelper != null) {
            redPackageHelper.release();
        }
    }

    /**
     * Returns true when the container closed the page because the child did not consume back;
     * returns false when the child consumed it or no child exists, leaving the caller to handle
     * it. Unlike requestClosePage, it does not notify the task monitor.
     */
    public boolean onBackPressed() {
        if (detailFragment != null && !detailFragment.onBackPressed()) {
            if (detailListener != null) {
                detailListener.closeCurrentPage(mSwipeBackLayout);
            }
            NewsAnalytics.onEvent("button", "phys_back");
            return true;
        }
        return false;
    }

    /**
     * 创建详情页监听
     */
    public interface NewsDetailHelperListener {
        /**
         * 创建新的详情页
         */
        void createNewsPage(DetailModelBuilder builder);

        /**
         * 关闭详情页
         */
        void closeCurrentPage(View swipeLayout);
    }

}
