/*
 * Contract a news or video detail page uses to feed its reward task monitor. Setters attach the
 * progress view manager, the fragment, and the guide-dismiss and speed listeners. Navigation calls
 * carry the URL with its type, source and media id. The remaining calls report scrolling, title,
 * page finish, share, back, lifecycle and video playback. onCpcResume and onVideoListResume take
 * the progress view manager and fragment anew with the resume.
 */
package com.beltemex.absservice.task.nestask.interfaze;

import com.beltemex.absservice.base.IBaseDetailFragment;

/**
 * 新闻/视频页的任务监控：页面和播放器的事件交给当前任务
 */
public interface ITaskMonitorManagerDelegator {
    void setProgressViewManager(IProgressViewManagerDelegator progressViewManager);

    void setBaseDetailFragment(IBaseDetailFragment fragment);

    void setDetailGuideDismissListener(DetailGuideDismissListener listener);

    void setSpeedInfoListener(ISpeedInfoListener listener);

    void setVideoPlaying(boolean playing);

    void updateListenerAndFragmentWeak();

    void onLoadUrl(String url, int type, int from, String mediaId, boolean supportTask);

    void onRefresh(String url, int type, int from, String mediaId);

    void onReshow(String url, int type, int from, String mediaId, boolean supportTask);

    void onShouldOverrideUrl(String url, int type, String mediaId);

    void onPageScrolled(int scrollY, String url, int from);

    void onReceivedTitle();

    void onPageFinish();

    void onOpenNewDetail();

    void onClickShareButton();

    void onBack();

    void onPause();

    void onResume();

    void onCpcResume(String url, String mediaId, IProgressViewManagerDelegator progressViewManager, IBaseDetailFragment fragment);

    void onVideoListResume(String url, String mediaId, IProgressViewManagerDelegator progressViewManager, IBaseDetailFragment fragment);

    void onVideoStart(String contentId);

    void onVideoPause(String contentId);

    void onVideoFinish(String contentId);

    void onVideoFullStateChange(boolean fullScreen);
}
