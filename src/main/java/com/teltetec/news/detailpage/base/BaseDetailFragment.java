/*
 * Base fragment for news detail pages, built on SwipeBackFragment. onCreate reads the IDetailModel
 * from the arguments and takes mPageFrom from it; mPageFrom then decides the enter/exit animation
 * and whether the official red packet shows. The read-time and video-time methods are default
 * hooks that subclasses override. The physical back key, the back button and the right swipe all
 * go through handleNewsPageBackKey. It may play a slide-out animation and then posts the exit to
 * the main thread, where NewsDetailListener is told the back source.
 */
package com.teltetec.news.detailpage.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;
import com.beltemex.R;
import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.utils.MotionEventMonitorFactory;
import com.teltetec.news.detailpage.model.IDetailModel;
import com.teltetec.news.detailpage.widget.swipeback.SwipeBackFragment;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

public abstract class BaseDetailFragment extends SwipeBackFragment implements IBaseDetailFragment {
    /**
     * The arguments Bundle must hold an IDetailModel under this key as a Serializable; any other
     * Serializable type fails the cast in onCreate.
     */
    public static final String ARG_DETAIL_MODEL = "arg_detail_model";
    /**
     * Fragment count at which leaving the page animates instead of exiting at once.
     */
    public static final int MAX_PAGE_SIZE = 2;
    /**
     * Stays 1 when there are no arguments or no model; onCreateAnimation and isShowOfficialRedPack
     * branch on it.
     */
    public int mPageFrom = 1;
    protected String mFragmentUrl;
    protected String mFragmentTitle;
    protected NewsDetailListener newsDetailListener;
    protected INewsItemModel newsItemModel;
    protected IDetailModel mDetailModel;
    /**
     * True from the start of the exit animation until the posted exit runs; while set, further
     * back events are ignored so a second animation cannot start. It is cleared only when a
     * NewsDetailListener is set and the fragment is still added.
     */
    protected boolean isExitAnmationRunning;
    protected INewsItemModel preNewsItemModel;
    protected MotionEventMonitor mMotionEventMonitor;

    public IDetailModel getDetailModel() {
        return mDetailModel;
    }

    public String getFragmentTitle() {
        return mFragmentTitle;
    }

    public String getFragmentUrl() {
        return mFragmentUrl;
    }

    @Override
    public MotionEventMonitor getMotionEventMonitor() {
        return mMotionEventMonitor;
    }

    /**
     * Null until the subclass has a root view to search.
     */
    @Override
    public ViewGroup getDotaskTipsView() {
        View rootView = getRootView();
        if (rootView != null) {
            return rootView.findViewById(R.id.news2345_red_packet_task_tips);
        }
        return null;
    }

    /**
     * 0 for a null item, 2 for a red-packet item, 1 for any other item.
     */
    protected int getTaskType(INewsItemModel newsItemModel) {
        if (newsItemModel != null) {
            return FeedItemTypeHelper.isRedPacketItem(newsItemModel) ? 2 : 1;
        }
        return 0;
    }

    public INewsItemModel getPreNewsItemModel() {
        return preNewsItemModel;
    }

    /**
     * 获取根布局
     * <p>
     * 供子类继承实现
     *
     * @return 返回
     */
    public abstract View getRootView();

    /**
     * 获取视频播放时长
     *
     * @return 播放时长
     */
    public long getVideoPlayTime() {
        return 0;
    }

    /**
     * 更新视频播放时间
     */
    public void updateVideoPlayTime() {
    }

    /**
     * 获取小视频播放时长
     * @return 播放时长
     */
    public long getSmallVideoPlayTime(){
        return -1;
    }

    public void resetRecordTime() {

    }

    public void updateNewsReadTime() {
    }

    /**
     * 获取新闻阅读时长
     *
     * @return 阅读时长
     */
    public long getNewsReadTime() {
        return 0;
    }

    public void reshow() {
    }

    @Override
    public void onFetchTaskListSuccess() {

    }

    /**
     * 在主线程通知监听器退出当前详情页。
     */
    private void exitFragment(final String backFrom) {
        // No exit is posted when the activity is gone or finishing. The post delays the listener
        // call to a later turn of the main loop, after the current callback returns.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked because the fragment can be detached between posting and running.
                    if (!isAdded()) {
                        return;
                    }
                    if (newsDetailListener != null) {
                        isExitAnmationRunning = false;
                        newsDetailListener.onNewsDetailPageBackKey(backFrom);
                    }
                }
            });
        }
    }

    @Override
    public void isPayCoin() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Throws ClassCastException if the stored Serializable does not implement
            // IDetailModel.
            mDetailModel = (IDetailModel) arguments
                    .getSerializable(ARG_DETAIL_MODEL);
            if (mDetailModel != null) {
                mPageFrom = mDetailModel.getPageFrom();
            }
        }
        // Created on each onCreate, so getMotionEventMonitor returns null before onCreate runs.
        mMotionEventMonitor = MotionEventMonitorFactory.createMonitor(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 处理手机返回键或者退出左滑手势
     *
     * @param backFrom 标识返回来源 ("button"为左上角返回按钮，"right"为右滑退出,"phys"为实体返回键)
     */
    protected void handleNewsPageBackKey(final String backFrom) {
        if (!isAdded()) {
            return;
        }
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Example: with exactly 2 fragments in the activity the page slides out before exiting;
        // with 1 or 3 the listener is notified without animation.
        if (activity.getSupportFragmentManager().getFragments().size() == MAX_PAGE_SIZE) {
            //第二屏开启退出动画，在动画结束后调用exitFragment方法
            if (isExitAnmationRunning) {
                return;
            }
            isExitAnmationRunning = true;
            Animation exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.news2345_hot_slide_out_right);

            exitAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    exitFragment(backFrom);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // In this branch exitFragment is reached only from onAnimationEnd, so the exit waits
            // for the slide-out to finish.
            if (mSwipeBackLayout != null && isAdded()) {
                mSwipeBackLayout.startAnimation(exitAnim);
            }
        } else {
            exitFragment(backFrom);
        }
    }

    /**
     * 处理实体返回键
     */
    public boolean onBackPressed() {
        handleNewsPageBackKey("phys");
        // The exit is asynchronous through the listener, so this return value does not report
        // whether the page closed.
        return false;
    }

    public void onBackBtn() {
        handleNewsPageBackKey("button");
    }

    public void onBackRightSlide() {
        handleNewsPageBackKey("right");
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!mLocking) {
            // The && binds before ||: the push animation is used when mPageFrom is neither 1 nor
            // 6, or on API 27 and below. Example: mPageFrom 1 on API 29 gets mNoAnimation,
            // mPageFrom 1 on API 27 gets mPushAnimation, and mPageFrom 3 always gets
            // mPushAnimation.
            if (mPageFrom != 1 && mPageFrom != 6 || Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                return mPushAnimation;
            }
        }
        return mNoAnimation;
    }

    public void setNewsDetailListener(NewsDetailListener newsDetailListener) {
        this.newsDetailListener = newsDetailListener;
    }


    public void setPreNewsItemModel(INewsItemModel preNewsItemModel) {
        this.preNewsItemModel = preNewsItemModel;
    }

    public void createNewsPageFragment(String url) {

    }

    public boolean isRedPackNews() {
        return false;
    }

    /**
     * @return 是否展示官方红包
     */
    public final boolean isShowOfficialRedPack() {
        // Final, so subclasses cannot change the rule: false for no item, for a red-packet item,
        // or when mPageFrom is 8, and true otherwise.
        if(newsItemModel == null) return false;
        if(FeedItemTypeHelper.isRedPacketItem(newsItemModel)) return false;
        return mPageFrom != 8;
    }

    /**
     * 是否是二阶段标题
     */
    public boolean isSecondReceivedTitle() {
        return false;
    }

    public String getUrlFrom4ReadCompleted() {
        return null;
    }

    public String getTitle4ReadCompleted() {
        return null;
    }

    /**
     * 上报阅读完成的防作弊数据
     */
    public void reportReadCompleteAntiCheatingData() {

    }

    /**
     * 新闻详情页面展示和回退的回调。
     */
    public interface NewsDetailListener {

        /**
         * 页面退后的方法
         *
         * @param backFrom 返回来源：（"button"为左上角返回按钮，"right"为右滑退出,"phys"为实体返回键）
         */
        void onNewsDetailPageBackKey(String backFrom);

        /**
         * 展示新闻详情页面
         *
         * @param iDetailModel 详情数据
         */
        void showNewsDetailPage(IDetailModel iDetailModel);
    }
}
