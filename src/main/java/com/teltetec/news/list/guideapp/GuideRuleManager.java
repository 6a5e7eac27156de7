/*
 * Decides whether to show one of two full-screen prompts for a second app and reacts to the user's
 * choice. When that app is installed, the code offers to open it; otherwise it offers to download
 * it. Callers run init to load the cached rule set, then call showGuide from a list or detail
 * screen. showGuide routes to the install-dependent check, the cooldown gate, the show step and,
 * on a click, to opening or downloading. All daily caps, consecutive-close counters and
 * hidden-period timestamps live in PopNewsCacheUtil keys, so limits survive restarts. Every path
 * that does not show a dialog reports onNoShowDialog to the last registered listener, and most
 * also send a fail analytics event with a reason.
 */
package com.teltetec.news.list.guideapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alneria.util.TimeUtils;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.utils.AppUtils;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.bean.guide.ActiveRule;
import com.teltetec.news.list.bean.guide.DownloadRule;
import com.teltetec.news.list.bean.guide.GuideRuleData;

import java.util.Date;

/**
 * @Desc 导流规则管理类
 * @File GuideRuleManager
 */
public class GuideRuleManager {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance never hands
     * out a partly built object.
     */
    private static volatile GuideRuleManager instance;
    private static final String TAG = "GuideRuleManager";
    /**
     * Query parameter name under which openGuideApp appends webViewUrl to the detail-page
     * deeplink.
     */
    public static final String WEBVIEW_URL_KEY = "webview_url";
    /**
     * Created once by init and refreshed on every init call.
     */
    private GuideRuleStore ruleStore;
    /**
     * Rule set parsed from the cached JSON in init; stays null until init finds a non-empty cache
     * entry, and every entry point treats null as nothing to show.
     */
    private GuideRuleData guideRuleData;
    /**
     * Listener from the latest showGuide call, shared by every dialog callback; a later showGuide
     * replaces it and dismissDialogs clears it.
     */
    private OnDialogDismissListener listener;
    /**
     * Latest open-app dialog; dismissDialogs only dismisses and nulls it while it is showing.
     */
    private Dialog guideDialog;
    /**
     * Latest download dialog, built before its image loads and shown only once the image is ready.
     */
    private Dialog downloadDialog;
    /**
     * Passed to onDownloadDialogDismiss; reset to true for each new download dialog and set to
     * false only when the picture is tapped on the list screen.
     */
    private boolean canNotify = true;
    private DownloadController downloadController;
    /**
     * Page URL set by setWebViewUrl and used only for the detail-screen deeplink in openGuideApp;
     * the open-app paths clear it to an empty string once used, cancelled or aborted.
     */
    private String webViewUrl;
    private GuideRuleManager() {
    }

    /**
     * Checks once without locking for speed, then again inside the lock so two threads racing here
     * still create one instance.
     */
    public static GuideRuleManager getInstance() {
        if (instance == null) {
            synchronized (GuideRuleManager.class) {
                if (instance == null) {
                    instance = new GuideRuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before showGuide or the query methods; without it guideRuleData stays null and
     * downloadController stays null, so every check below reports nothing to show.
     */
    public void init(String crashPath) {
        // An empty cached string leaves any previously parsed rules in place rather than clearing
        // them.
        String ret = PopNewsCacheUtil.getString("guide_rule_data", "");
        if (!TextUtils.isEmpty(ret)) {
            guideRuleData = JsonUtils.fromJson(ret, GuideRuleData.class);
        }
        // The store is created once with the first crashPath; later calls reuse it and pass a
        // different path nowhere.
        if (ruleStore == null) {
            ruleStore = new GuideRuleStore(crashPath);
        }
        ruleStore.refresh();

        if (downloadController == null) {
            downloadController = new DownloadController();
        }
    }

    //导流弹窗入口
    public void showGuide(final Activity mActivity, final boolean fromList, final OnDialogDismissListener dismissListener) {
        // The listener is stored before any check so each early exit below can report
        // onNoShowDialog to this caller.
        listener = dismissListener;
        // No target package configured means there is nothing to promote; this also covers
        // guideRuleData being null, since getGuidePackageName returns an empty string then.
        if (TextUtils.isEmpty(getGuidePackageName())) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }
        // Promoting the running app itself is skipped.
        if (TextUtils.equals(getGuidePackageName(), AppUtils.getPackageName(CommonUtil.getApplication()))) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }
        if (guideRuleData == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }

        // An installed target gets the open-app prompt; a missing one gets the download prompt
        // unless a download is already in progress.
        if (AppUtils.isAppInstalled(getGuidePackageName())) {
            checkActiveDialog(mActivity, fromList);
        } else {
            if (downloadController != null && downloadController.isDownloading()) {
                if (listener != null) {
                    listener.onNoShowDialog();
                }
                //规则不展示 prompt.fail点上报
                NewsAnalytics.onEvent("prompt_fail_", "downloading");
                return;
            }
            checkDownloadDialog(mActivity, fromList);
        }
    }

    /**
     * Applies the per-screen switches and the daily cap for the download prompt, then hands off to
     * tryShowDownloadDialog for the hidden-period check.
     */
    private void checkDownloadDialog(final Activity mActivity, final boolean isList) {
        if (guideRuleData != null && guideRuleData.download != null) {
            final DownloadRule rule = guideRuleData.download;
            // No image URL means the dialog cannot be shown at all, since it displays only after
            // that image loads.
            if (TextUtils.isEmpty(rule.downloadImgUrl)) {
                if (listener != null) {
                    listener.onNoShowDialog();
                }
                return;
            }

            // On the detail screen an inline download button and the download dialog are
            // exclusive; when the button is enabled the dialog is skipped.
            if (!isList) {
                if (guideRuleData.isNewsDetailShowDownloadButton()) {
                    if (listener != null) {
                        listener.onNoShowDialog();
                    }
                    return;
                }
            }

            boolean isShowDownloadDialog = false;
            if (isList) {
                isShowDownloadDialog = guideRuleData.isNewsListShowDownloadDialog();
            } else {
                isShowDownloadDialog = guideRuleData.isNewsDetailShowDownloadDialog();
            }

            if (isShowDownloadDialog) {
                // A non-zero value is the moment the daily show count last reached
                // maxDisplayTimes, written by recordDownloadShow.
                long timestamp = PopNewsCacheUtil.getLong("download_dialog_max_timestamp", 0);
                if (timestamp > 0) {//弹窗时间超过天数次数限制
                    Date now = new Date(System.currentTimeMillis());
                    Date lastDate = new Date(timestamp);
                    // Still the same day as that moment means today's cap is used up; on any later
                    // day the mark is cleared and showing may proceed.
                    if (TimeUtils.isSameDay(lastDate, now)) {//超过每天最大弹窗天数，不弹
                        if (listener != null) {
                            listener.onNoShowDialog();
                        }
                        //规则不展示 prompt.fail点上报
                        NewsAnalytics.onEvent("prompt_fail_", "daymaxtime");
                        return;
                    } else {
                        //清除每天 最大显示timestamp
                        PopNewsCacheUtil.putLong("download_dialog_max_timestamp", 0);
                    }
                }
                tryShowDownloadDialog(mActivity, rule, isList);
            } else {
                if (listener != null) {
                    listener.onNoShowDialog();
                }
                //规则不展示 prompt.fail点上报
                NewsAnalytics.onEvent("prompt_fail_", "close");
                return;
            }
        } else {
            if (listener != null) {
                listener.onNoShowDialog();
            }
        }
    }

    //试图弹出下载弹窗
    private void tryShowDownloadDialog(Activity mActivity, DownloadRule rule, boolean isList) {
        // Gates the download prompt on the hidden period that starts after too many consecutive
        // closes.
        if (guideRuleData == null || rule == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }

        long timestamp = PopNewsCacheUtil.getLong("download_dialog_not_show_timestamp", 0);
        if (timestamp > 0) {
            // Elapsed time in whole seconds since the hidden period started, compared with
            // downloadHiddenDays in seconds. For example, with 2 hidden days the limit is 172800;
            // one day later, 86400 is not above it, so the prompt stays hidden, while three days
            // later the mark is cleared and the dialog shows.
            long interval = (System.currentTimeMillis() - timestamp) / 1000;
            //不弹窗时间超过隐藏天数，重置
            if (interval > rule.downloadHiddenDays * 24 * 60 * 60) {
                PopNewsCacheUtil.putLong("download_dialog_not_show_timestamp", 0);
                showDownloadDialog(guideRuleData, mActivity, isList);
            } else {
                if (listener != null) {
                    listener.onNoShowDialog();
                }
                //规则不展示 prompt.fail点上报
                NewsAnalytics.onEvent("prompt_fail_", "unshow");
            }
        } else {
            showDownloadDialog(guideRuleData, mActivity, isList);
        }
    }
    //展示下载弹窗
    private void showDownloadDialog(final GuideRuleData data, final Activity mActivity, final boolean isList) {
        // Validates the rules and the host activity, builds the download dialog and wires its
        // listeners, then starts the image load; the dialog appears only from onResourceReady.
        if (data == null || data.download == null || TextUtils.isEmpty(data.packageName)) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            if (data != null && data.download == null) {
                //规则不展示 prompt.fail点上报
                NewsAnalytics.onEvent("prompt_fail_", "close");
            }
            return;
        }
        // URLUtil.isValidUrl rejects strings that are not a recognisable URL, so a malformed image
        // address fails here instead of in the image loader.
        if (TextUtils.isEmpty(data.download.downloadImgUrl)||!URLUtil.isValidUrl(data.download.downloadImgUrl)) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }
        // A missing or finishing activity cannot host a dialog window.
        if (mActivity == null || mActivity.isFinishing()) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }
        final Window window = mActivity.getWindow();
        if (window == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }
        final ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (decorView == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }
        // Reset for each new dialog so a value left false by an earlier picture tap does not carry
        // over.
        canNotify = true;
        //xml 布局
        View downloadView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_dialog_download_app, null);
        // The close icon and the picture are the only controls; the picture itself acts as the
        // download button.
        ImageView iv_news_cancel = downloadView.findViewById(R.id.news2345_iv_close);
        ImageView iv_news2345_picture = downloadView.findViewById(R.id.news2345_download_pic);

        iv_news_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handled only while the dialog is showing, so a stray second tap neither counts a
                // second close nor fires the callback twice.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    //prompt.shut
                    NewsAnalytics.onEvent("prompt_shut",
                            isList ? "list" : "page");
                    downloadDialog.dismiss();
                    if (listener != null) {
                        listener.onDownloadDialogDismiss(isList, canNotify);
                    }
                    recordDownloadClose(data.download);
                }
            }
        });
        iv_news2345_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the list screen a picture tap tells the listener not to notify, by passing
                // canNotify as false in the callback below.
                if (isList) {
                    canNotify = false;
                }
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }
                if (listener != null) {
                    listener.onDownloadDialogDismiss(isList, canNotify);
                }
                // Starting a download ends the consecutive-close streak, so an earlier run of
                // closes no longer counts toward the hidden period.
                PopNewsCacheUtil.putInt("download_dialog_continuous_close_time", 0);
                //prompt.download
                NewsAnalytics.onEvent("prompt_download",
                        isList ? "list" : "page");

                // The dialog is dismissed and the listener told before the download starts.
                startDownload();
            }
        });
        downloadDialog = new Dialog(mActivity, R.style.News2345_dialog);
        downloadDialog.setContentView(downloadView);
        // Touching outside does nothing; only the close icon, the picture or the back key can end
        // the dialog.
        downloadDialog.setCanceledOnTouchOutside(false);
        // The back key leads here; it is treated like the close icon, with the same callback,
        // analytics event and close count.
        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDownloadDialogDismiss(isList, canNotify);
                }
                //prompt.shut
                NewsAnalytics.onEvent("prompt_shut",
                        isList ? "list" : "page");

                recordDownloadClose(data.download);
            }
        });

        // The image load decides whether the dialog ever appears; both listener methods return
        // false so the loader still handles the target in its default way.
        com.beltemex.utils.ImageLoader.loadWithRequestListener(iv_news2345_picture.getContext()
                , iv_news2345_picture
                , data.download.downloadImgUrl
                , new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed image means no dialog; the already built dialog is never shown.
                        if (listener != null) {
                            listener.onNoShowDialog();
                        }
                        //规则不展示 prompt.fail点上报
                        NewsAnalytics.onEvent("prompt_fail_", "picturefail");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The image can arrive after the activity has started finishing, so this
                        // is checked again before showing.
                        if (mActivity != null && !mActivity.isFinishing()) {//activity 未结束时才显示
                            if (downloadDialog != null) {
                                //prompt.show
                                NewsAnalytics.onEvent("prompt_show_",
                                        isList ? "list" : "page");
                                // The show count is recorded only when the dialog actually
                                // appears, not when it was merely requested.
                                downloadDialog.show();
                                // Width and height are set after show() so the window exists and
                                // the dialog fills the screen.
                                if (downloadDialog.getWindow() != null) {
                                    WindowManager.LayoutParams layoutParams = downloadDialog.getWindow().getAttributes();
                                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                                    downloadDialog.getWindow().setAttributes(layoutParams);
                                }
                                //记录弹窗次数及不弹窗信息
                                recordDownloadShow(data.download);
                            }
                        }
                        return false;
                    }
                });
    }

    //试图弹出活跃弹窗
    private void tryShowActiveDialog(Activity mActivity, ActiveRule rule, boolean isList) {
        // Gates the open-app prompt on its hidden period, using the same seconds comparison as the
        // download prompt but with activeHiddenDays and its own timestamp key.
        if (rule == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }

        // Set by recordActiveClose when the consecutive closes reach activeCloseTimes; zero means
        // no hidden period is running.
        long timestamp = PopNewsCacheUtil.getLong("guide_dialog_not_show_timestamp", 0);
        if (timestamp > 0) {
            long interval = (System.currentTimeMillis() - timestamp) / 1000;
            //超过隐藏天数，重置
            if (interval > rule.activeHiddenDays * 24 * 60 * 60) {
                PopNewsCacheUtil.putLong("guide_dialog_not_show_timestamp", 0);
                showActiveDialog(rule, mActivity, isList);
            } else {
                if (listener != null) {
                    listener.onNoShowDialog();
                }
                //规则不展示call.fail点上报
                NewsAnalytics.onEvent("call_fail_", "unshow");
            }
        } else {
            showActiveDialog(rule, mActivity, isList);
        }
    }

    //展示活跃弹窗
    private void showActiveDialog(final ActiveRule rule, final Activity mActivity, final boolean isList) {
        // Every early exit clears webViewUrl so a URL meant for this prompt is not reused by a
        // later one.
        if (mActivity == null || mActivity.isFinishing()) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            webViewUrl = "";
            return;
        }
        if (rule == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            webViewUrl = "";
            return;
        }

        final Window window = mActivity.getWindow();
        if (window == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            webViewUrl = "";
            return;
        }
        final ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (decorView == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            webViewUrl = "";
            return;
        }

        //xml 布局
        View guideView = LayoutInflater.from(CommonUtil.getApplication())
                .inflate(R.layout.news2345_dialog_guide, null);
        LinearLayout ll_content = guideView.findViewById(R.id.ll_content);
        TextView tv_title = guideView.findViewById(R.id.news2345_tv_title);
        TextView tv_cancel = guideView.findViewById(R.id.tv_news2345_tv_cancel);
        TextView tv_go_app = guideView.findViewById(R.id.new2345_tv_go_app);
        TextView divider = guideView.findViewById(R.id.divider);
        TextView divider1 = guideView.findViewById(R.id.divider1);

        // Rule text overrides the built-in title and button labels only when non-empty.
        tv_title.setText(TextUtils.isEmpty(rule.activeTitle) ?
                ResourceUtils.getString(R.string.news2345_tips_guide_title) : rule.activeTitle);

        tv_go_app.setText(TextUtils.isEmpty(rule.activeBtnText)
                ? ResourceUtils.getString(R.string.news2345_tips_guide_btn)
                : rule.activeBtnText);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close count is recorded only if the dialog was showing, but the analytics
                // event and the listener callback run on every tap.
                if (guideDialog != null && guideDialog.isShowing()) {
                    guideDialog.dismiss();
                    webViewUrl = "";
                    recordActiveClose(rule);
                }
                //call.shut
                NewsAnalytics.onEvent("call_shut",
                        isList ? "list" : "page");

                if (listener != null) {
                    listener.onActiveDialogDismiss(isList);
                }
            }
        });
        tv_go_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the app counts as accepting, so no close is recorded; the streak counter
                // is reset below instead.
                if (guideDialog != null && guideDialog.isShowing()) {
                    guideDialog.dismiss();
                }
                if (listener != null) {
                    listener.onActiveDialogDismiss(isList);
                }
                //call.click
                NewsAnalytics.onEvent("call_click",
                        isList ? "list" : "page");
                //打开活跃App后，连续关闭弹窗次数清0；
                PopNewsCacheUtil.putInt("guide_dialog_continuous_close_time", 0);

                // webViewUrl is left untouched here so openGuideApp can still append it to the
                // deeplink.
                openGuideApp(mActivity, rule, isList);
            }
        });
        // Unlike the download dialog, this one has no image to wait for and is shown straight
        // away.
        guideDialog = new Dialog(mActivity, R.style.News2345_dialog);
        guideDialog.setContentView(guideView);
        guideDialog.setCanceledOnTouchOutside(false);
        guideDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                webViewUrl = "";

                //call.shut
                NewsAnalytics.onEvent("call_shut",
                        isList ? "list" : "page");
                recordActiveClose(rule);

                if (listener != null) {
                    listener.onActiveDialogDismiss(isList);
                }
            }
        });
        //显示
        guideDialog.show();
        // Resized after show() so the dialog covers the whole screen.
        if (guideDialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = guideDialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            guideDialog.getWindow().setAttributes(layoutParams);
        }
        //call.position:
        NewsAnalytics.onEvent("call_position_",
                isList ? "list" : "page");
        //记录弹窗次数及不弹窗信息
        recordActiveShow(rule);
    }

    //记录活跃弹窗关闭信息
    private void recordActiveClose(ActiveRule rule) {
        // Counts one more consecutive close; when the count reaches activeCloseTimes the hidden
        // period starts now and the count restarts. For example, with activeCloseTimes 3, closes
        // store 1 and 2, and the third writes the timestamp and stores 0.
        if (rule == null) {
            return;
        }
        int closeNumber = PopNewsCacheUtil.getInt(
                "guide_dialog_continuous_close_time", 0) + 1;
        if (closeNumber >= rule.activeCloseTimes) {//达到连续关闭次数
            PopNewsCacheUtil.putLong("guide_dialog_not_show_timestamp", System.currentTimeMillis());
            PopNewsCacheUtil.putInt("guide_dialog_continuous_close_time", 0);
        } else {
            PopNewsCacheUtil.putInt("guide_dialog_continuous_close_time", closeNumber);
        }
    }

    //记录活跃弹窗显示信息
    private void recordActiveShow(ActiveRule rule) {
        // Counts one more display; when the count reaches maxDisplayTimes the current time is
        // stored as the daily-cap mark and the count restarts, so checkActiveDialog blocks the
        // rest of that day.
        if (rule == null) {
            return;
        }
        int showNumber = PopNewsCacheUtil.getInt(
                "guide_dialog_show_time", 0) + 1;
        // With maxDisplayTimes 1 or less, the first display already reaches the cap, so at most
        // one display happens per day.
        if (showNumber >= rule.maxDisplayTimes) {//弹出次数达到每日最大值,记录下时间 后续不再弹出 ，次数清0
            PopNewsCacheUtil.putLong("guide_dialog_max_timestamp", System.currentTimeMillis());
            PopNewsCacheUtil.putInt("guide_dialog_show_time", 0);
        } else {
            PopNewsCacheUtil.putInt("guide_dialog_show_time", showNumber);
        }
    }

    /**
     * Same counting as recordActiveShow for the download prompt. For example, with maxDisplayTimes
     * 3, shows store 1 and 2; the third writes the timestamp and resets, so checkDownloadDialog
     * refuses further shows that day.
     */
    private void recordDownloadShow(DownloadRule rule) {
        if (rule == null) {
            return;
        }
        int shownum = PopNewsCacheUtil.getInt(
                "download_dialog_max_time", 0) + 1;
        if (shownum >= rule.maxDisplayTimes) {//弹出次数达到每日最大值,记录下时间 后续不再弹出 ，次数清0
            PopNewsCacheUtil.putLong("download_dialog_max_timestamp", System.currentTimeMillis());
            PopNewsCacheUtil.putInt("download_dialog_max_time", 0);
        } else {
            PopNewsCacheUtil.putInt("download_dialog_max_time", shownum);
        }
    }

    //活跃启动App
    private void openGuideApp(Activity mActivity, ActiveRule rule, boolean isList) {
        // Rechecks both the activity and the installation, because time may have passed since the
        // dialog was shown.
        if (mActivity == null || mActivity.isFinishing()) {
            webViewUrl = "";
            return;
        }
        if (!AppUtils.isAppInstalled(getGuidePackageName())) {
            webViewUrl = "";
            return;
        }
        try {
            // The list screen uses the rule's deeplink alone, or the app's launcher entry when no
            // deeplink is set.
            if (isList) {
                if (rule != null && !TextUtils.isEmpty(rule.activeDeeplink)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri listUri = Uri.parse(rule.activeDeeplink);
                    intent.setData(listUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                } else {
                    // The launch intent comes from the package manager; a failure to start it
                    // falls into the catch below.
                    Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage(getGuidePackageName());
                    mActivity.startActivity(launchIntent);
                }
            } else {
                // The detail screen uses the deeplink only when a page URL is also known;
                // otherwise it falls back to the launcher entry.
                if (rule == null || TextUtils.isEmpty(rule.activeDeeplink) || TextUtils.isEmpty(webViewUrl)) {
                    //跳转默认
                    Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage(getGuidePackageName());
                    mActivity.startActivity(launchIntent);
                } else {
                    //跳转深度唤醒，传递webViewUrl
                    Uri detailUri = Uri.parse(rule.activeDeeplink);
                    Uri builtUri = detailUri.buildUpon()
                            .appendQueryParameter(WEBVIEW_URL_KEY, webViewUrl)
                            .build();

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(builtUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any exception from resolving or starting the intent is printed and swallowed, so a
            // failed launch leaves the user on the current screen.
            e.printStackTrace();
        }
        // Cleared on every path out of the try, whether or not the launch succeeded.
        webViewUrl = "";
    }

    //记录下载弹窗closs信息
    private void recordDownloadClose(DownloadRule rule) {
        //icon_position 上报
        NewsAnalytics.onEvent("icon_position");
        // The icon_position event is sent before the null check, so it is reported even without a
        // rule.
        if (rule == null) {
            return;
        }
        // Consecutive-close counting as in recordActiveClose, with downloadCloseTimes starting the
        // period read by tryShowDownloadDialog.
        int closeNumber = PopNewsCacheUtil.getInt(
                "download_dialog_continuous_close_time", 0) + 1;
        if (closeNumber >= rule.downloadCloseTimes) {//达到连续关闭次数
            PopNewsCacheUtil.putLong("download_dialog_not_show_timestamp", System.currentTimeMillis());
            PopNewsCacheUtil.putInt("download_dialog_continuous_close_time", 0);
        } else {
            PopNewsCacheUtil.putInt("download_dialog_continuous_close_time", closeNumber);
        }
    }

    //检查活跃弹窗
    private void checkActiveDialog(Activity mActivity, boolean isList) {
        // Mirrors checkDownloadDialog for the open-app prompt: the per-screen switch, then the
        // same-day cap via guide_dialog_max_timestamp, then tryShowActiveDialog.
        if (guideRuleData != null && guideRuleData.active != null) {
            boolean isShowDialog = false;
            if (isList) {
                isShowDialog = guideRuleData.isNewListShowActiveDialog();
            } else {
                isShowDialog = guideRuleData.isNewsDetailShowActiveDialog();
            }

            if (isShowDialog) {
                long timestamp = PopNewsCacheUtil.getLong("guide_dialog_max_timestamp", 0);
                if (timestamp > 0) {//弹窗时间超过天数次数限制
                    Date now = new Date(System.currentTimeMillis());
                    Date lastDate = new Date(timestamp);
                    if (TimeUtils.isSameDay(lastDate, now)) {//超过max限制
                        if (listener != null) {
                            listener.onNoShowDialog();
                        }
                        //规则不展示 call.fail点上报
                        NewsAnalytics.onEvent("call_fail_", "daymaxtime");
                        return;
                    } else {
                        //清除每天 最大显示timestamp
                        PopNewsCacheUtil.putLong("guide_dialog_max_timestamp", 0);
                    }
                }
                tryShowActiveDialog(mActivity, guideRuleData.active, isList);
            } else {
                if (listener != null) {
                    listener.onNoShowDialog();
                }
                //规则不展示 call.fail点上报
                NewsAnalytics.onEvent("call_fail_", "close");
            }
        } else {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            // The close reason is reported only when rules exist but have no active section, not
            // when no rules were loaded at all.
            if (guideRuleData != null && guideRuleData.active == null) {
                //规则不展示 call.fail点上报
                NewsAnalytics.onEvent("call_fail_", "close");
            }
        }
    }

    /**
     * 是否能显示详情页引导按钮
     */
    public boolean canShowDownloadButton() {
        //判断活跃是否安装
        if (AppUtils.isAppInstalled(getGuidePackageName())) {
            // An installed target needs no download button.
            return false;
        }
        //无下载规则数据
        if (guideRuleData == null || guideRuleData.download == null
                || TextUtils.isEmpty(guideRuleData.packageName)) {
            return false;
        }
        // A download already in progress hides the button so it cannot be started twice from here.
        if (downloadController != null && downloadController.isDownloading()) {
            //正在下载原包
            NewsAnalytics.onEvent("readmore2_fail", "downloading");
            return false;
        }

        if (!guideRuleData.download.isNewsBtnDisplay) {
            //本列表是否展示wap页后阅读详情按钮 prompt.readmore2.fail点
            NewsAnalytics.onEvent("readmore2_fail", "close2");
            return false;
        }
        // When the detail-screen dialog is also enabled, a mutex event is reported, but the button
        // is still allowed.
        if (guideRuleData.isNewsDetailShowDownloadDialog()) {
            //新闻详情页， 弹窗 与 在阅读按钮不能兼得
            //规则不展示 prompt.fail点上报
            NewsAnalytics.onEvent("prompt_fail_", "mutex");
        }
        // Reaching here means rules with a download section and package exist, the target is
        // absent, no download runs and the button switch is on.
        return true;
    }

    public String getDownloadButtonText() {
        // Calls canShowDownloadButton again, so its analytics events fire once more; a true result
        // guarantees download is non-null for the text lookup. An empty rule text falls back to
        // the built-in label, and a false result gives an empty string.
        return canShowDownloadButton() ? (TextUtils.isEmpty(guideRuleData.download.newsBtnText)
                ? ResourceUtils.getString(R.string.news2345_btn_download) :
                guideRuleData.download.newsBtnText) : "";
    }

    /**
     * 是否能显示悬浮红包导流弹窗
     */
    public boolean canShowFloatingRedPackage() {
        // Requires rules, a red package section, a package name and a valid image URL; the
        // hidden-period and close-count checks run before the show switch is read.
        if (guideRuleData != null && guideRuleData.redPackage != null && !TextUtils.isEmpty(guideRuleData.packageName)) {
            if (!TextUtils.isEmpty(guideRuleData.redPackage.redImgUrl) && URLUtil.isValidUrl(guideRuleData.redPackage.redImgUrl)) {
                //检查隐藏模块
                long timestamp = PopNewsCacheUtil.getLong(
                        "floating_dialog_not_show_timestamp", 0);
                if (timestamp > 0) {
                    // Same seconds comparison as the dialogs, using redHiddenDays; an expired
                    // period is cleared and checking continues.
                    long interval = (System.currentTimeMillis() - timestamp) / 1000;
                    //不弹窗时间超过隐藏天数，重置
                    if (interval > guideRuleData.redPackage.redHiddenDays * 24 * 60 * 60) {
                        PopNewsCacheUtil.putLong("floating_dialog_not_show_timestamp", 0);
                    } else {
                        //达到了隐藏天数 prompt.icon.fail点上报
                        NewsAnalytics.onEvent("icon_fail", "unshow");
                        return false;
                    }
                }
                //检查连续关闭模块
                int closeNumber = PopNewsCacheUtil.getInt(
                        "floating_continuous_close_time", 0) + 1;
                // Adds one to the stored consecutive-close count; when that reaches redCloseTimes
                // the hidden period starts now and the count resets, so the next call falls into
                // the hidden check above.
                if (closeNumber >= guideRuleData.redPackage.redCloseTimes) {//达到连续关闭次数
                    PopNewsCacheUtil.putLong("floating_dialog_not_show_timestamp", System.currentTimeMillis());
                    PopNewsCacheUtil.putInt("floating_continuous_close_time", 0);
                }
                //检查： 浮窗导流 是否展示
                if (guideRuleData.redPackage.isShowRedPackage()) {
                    // A hidden period started just above does not block this call; it affects only
                    // later calls.
                    return true;
                } else {
                    //规则不展示 prompt.icon.fail点上报
                    NewsAnalytics.onEvent("icon_fail", "close");
                    return false;
                }
            } else {
                return false;
            }
        } else {
            if (guideRuleData != null && guideRuleData.redPackage == null) {
                //规则不展示 prompt.icon.fail点上报
                NewsAnalytics.onEvent("icon_fail", "close");
            }
            return false;
        }
    }

    public String getRedPackageImageUrl() {
        // Applies the same image checks as canShowFloatingRedPackage but skips the timing rules,
        // giving an empty string when any check fails.
        if (guideRuleData != null && guideRuleData.redPackage != null
                && !TextUtils.isEmpty(guideRuleData.redPackage.redImgUrl)
                && URLUtil.isValidUrl(guideRuleData.redPackage.redImgUrl)) {
            return guideRuleData.redPackage.redImgUrl;
        }
        return "";
    }

    public void clear() {
        dismissDialogs();
    }

    public void dismissDialogs() {
        // Dialogs that are built but not showing, such as a download dialog still waiting for its
        // image, keep their references here.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
            guideDialog = null;
        }
        // Dropping the listener means later dialog callbacks and failure reports reach no one
        // until showGuide registers a new one.
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Callbacks through which a screen learns how the prompt ended; exactly one method is meant to
     * follow each showGuide call.
     */
    public interface OnDialogDismissListener {

        /**
         * isList tells which screen hosted the dialog; canNotify is false only after the picture
         * is tapped on the list screen.
         */
        void onDownloadDialogDismiss(boolean isList, boolean canNotify);

        /**
         * Sent when the open-app dialog ends by close, back key or open tap.
         */
        void onActiveDialogDismiss(boolean isList);

        /**
         * Sent when no dialog is shown, or when the download image fails to load.
         */
        void onNoShowDialog();
    }

    //判断是否有引导套包功能
    public boolean isGuideUnavailable() {
        // True when there is no target, the target is installed or a download is running; without
        // a controller, that is before init, it is false.
        if (TextUtils.isEmpty(getGuidePackageName())) {
            return true;
        }
        if (AppUtils.isAppInstalled(getGuidePackageName())) {
            return true;
        }
        if (downloadController != null) {
            return downloadController.isDownloading();
        }
        return false;
    }

    //获取需要导流的包名
    public String getGuidePackageName() {
        // Null rules give an empty name, which every caller treats as no target.
        if (guideRuleData == null) {
            return "";
        }
        return guideRuleData.getGuideAppPackageName();
    }

    //是否展示下载按钮
    public boolean isDownloadButtonDisplayed() {
        // Reads only the configured switch, without the install, download or mutex checks that
        // canShowDownloadButton adds.
        return guideRuleData != null
                && guideRuleData.download != null
                && guideRuleData.download.isNewsBtnDisplay;
    }

    //开始下载启动
    public void startDownload() {
        // Does nothing before init or when the rules have no download section; the whole rule set
        // is handed to the controller.
        if (guideRuleData != null && guideRuleData.download != null) {
            if (downloadController != null) {
                downloadController.download(guideRuleData);
            }
        }
    }

    public void setWebViewUrl(String url) {
        // Must be set before the open-app tap on the detail screen to be sent along with the
        // deeplink; it is cleared after use.
        webViewUrl = url;
    }
}
