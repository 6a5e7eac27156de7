/*
 * Shows a full-screen popup, anchored at the bottom, that asks the user to confirm a download:
 * either a confirm panel with file name and size, or, when app info with an apk URL is supplied, a
 * panel offering a replacement app instead of the original file. The constructor fixes the mode
 * and file name in initState, then createContent inflates both panels and shows one, and
 * showWhenReady posts the actual display to the activity's decor view. onClick starts downloads
 * through DownloadHelpers, logs analytics and dismisses. The downloadStarted and renaming flags
 * are shared by onClick, the rename dialog and the dismiss listener, so a cancel event is logged
 * only when the popup is really abandoned.
 */
package com.veltetor.browser.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veltetor.browser.R;
import com.veltetor.browser.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.browser.qqstore.IAppReplaceCallBack;
import com.veltetor.browser.qqstore.QQAppDownloadManager;
import com.veltetor.browser.qqstore.model.QQAppBodyBO;
import com.veltetor.browser.ui.MyEditText;
import com.veltetor.browser.ui.ToastHelper;
import com.veltetor.browser.ui.ConfirmDialog;
import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.utils.browser.BrowserLogger;
import com.beltemex.absservice.utils.browser.NumberUtil;

/**
 * 下载确认
 */
public class DownloadConfirmPopup extends PopupWindow implements View.OnClickListener {

    /**
     * popupMode holds one of these two values; it starts as MODE_DOWNLOAD and only initState
     * changes it.
     */
    private static final int MODE_DOWNLOAD = 0; //确认下载
    private static final int MODE_REPLACE_APP = 1; //替换现有个app

    private Context context;
    /**
     * Passed unchanged to startDownloadIfReady when the download button is pressed in download
     * mode; replace mode uses buildDownloadExtra instead.
     */
    private String downloadExtra;

    private int popupMode = MODE_DOWNLOAD;

    private QQAppBodyBO.QQAppInfoBO appInfo;
    private String url;
    private long fileSize;
    private String contentDisposition;
    private String mimeType;
    private String fileName;
    /**
     * Only forwarded to downloadFileWithOptions when the user picks the original file from the
     * replace panel.
     */
    private boolean keepOriginal;

    /**
     * Computed once in initState; every NewsAnalytics event in this class is gated on it, so those
     * events fire only for apk downloads.
     */
    private boolean apkDownload;

    private View confirmLayout; //确认下载面板根布局
    private View replaceAppLayout;//替换现有app根布局
    private TextView fileNameView; //确认下载中文件名称
    /**
     * Set just before dismiss on the download paths, so the dismiss listener does not log a
     * cancel.
     */
    private boolean downloadStarted; //确认下载点击开始下载
    /**
     * True while the rename dialog stands in for the popup: it suppresses the cancel event on that
     * dismiss and the show events when showWhenReady re-displays the popup, which then clears it.
     */
    private boolean renaming; //重命名中


    /**
     * initState must run before createContent, because createContent picks the visible panel from
     * popupMode and bindViews reads fileName and fileSize.
     */
    public DownloadConfirmPopup(Context context, QQAppBodyBO.QQAppInfoBO appInfo, String url, long fileSize, String contentDisposition,
                                String mimeType, boolean keepOriginal, String downloadExtra) {
        super(context);
        this.context = context;
        this.downloadExtra = downloadExtra;
        initState(appInfo, url, fileSize, contentDisposition, mimeType, keepOriginal);
        createContent();
    }

    /**
     * Produces the prefix download: followed by the JSON text of {dl_type: 1}, giving
     * download:{"dl_type":1}; only the download button in replace mode uses it.
     */
    private String buildDownloadExtra() {
        JSONObject object = new JSONObject();
        object.put("dl_type", Integer.valueOf(1));
        StringBuilder result = new StringBuilder();
        result.append("download");
        result.append(":");
        result.append(object.toJSONString());
        return result.toString();
    }


    /**
     * Fills the confirm panel; an empty fileName leaves the layout's own text in place, and a
     * fileSize of zero or less shows the unknown-size string instead of a formatted size.
     */
    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        ImageView editFileName = view.findViewById(R.id.download_edit_file_name);
        fileNameView = view.findViewById(R.id.download_file_name);
        TextView fileSizeView = view.findViewById(R.id.download_file_size);
        TextView download = view.findViewById(R.id.download_btn);
        if (!TextUtils.isEmpty(fileName)) {
            fileNameView.setText(fileName);
        }
        String fileSizeStr;
        if (fileSize <= 0) {
            fileSizeStr = context.getString(R.string.download_file_size_unknown);
        } else {
            fileSizeStr = context.getString(R.string.download_file_size, Formatter.formatFileSize(context, fileSize));
        }
        fileSizeView.setText(fileSizeStr);
        download.setOnClickListener(this);
        editFileName.setOnClickListener(this);
    }

    private void setWindowAlpha(Activity ctx, float f) {
        if (ctx != null) {
            WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
            lp.alpha = f;
            ctx.getWindow().setAttributes(lp);
        }
    }

    /**
     * Fills the replace panel. Without app info or an apk URL it falls back to the guessed file
     * name and the page's fileSize; otherwise it loads the app icon with a placeholder and takes
     * the size from appInfo.
     */
    private void bindReplaceViews(View view) {
        if (view == null) {
            return;
        }
        TextView originalFile = view.findViewById(R.id.download_original_file);
        ImageView apkIcon = view.findViewById(R.id.download_apk_icon);
        TextView apkName = view.findViewById(R.id.download_apk_name);
        TextView apkSize = view.findViewById(R.id.download_apk_size);
        RelativeLayout replaceDownload = view.findViewById(R.id.rl_replace_download);
        if (appInfo == null || TextUtils.isEmpty(appInfo.apkUrl)) {
            if (!TextUtils.isEmpty(fileName)) {
                apkName.setText(fileName);
            }
            apkSize.setText(Formatter.formatFileSize(context, fileSize));
        } else {
            GlideUtil.loadImageWithPlaceholderSize(context, appInfo.iconUrl,
                    R.drawable.dialog_icon_defaultlogo, apkIcon);
            if (!TextUtils.isEmpty(fileName)) {
                apkName.setText(fileName);
            }
            // Stays 0 when appInfo.fileSize is empty, so the panel then shows a zero size rather
            // than the unknown-size text the confirm panel uses.
            long size = 0L;
            if (!TextUtils.isEmpty(appInfo.fileSize)) {
                //appInfo数据结构中是String。
                size = NumberUtil.toLong(appInfo.fileSize);
            }
            apkSize.setText(Formatter.formatFileSize(context, size));
        }
        // Both click targets are routed to this popup's onClick.
        replaceDownload.setOnClickListener(this);
        originalFile.setOnClickListener(this);
    }

    /**
     * Picks the mode: no app info plus a URL gives download mode; app info with both an apk URL
     * and a page URL gives replace mode; any other combination, such as app info with an empty
     * apkUrl, keeps the initial MODE_DOWNLOAD.
     */
    private void initState(QQAppBodyBO.QQAppInfoBO appInfo, String url, long fileSize, String contentDisposition,
                           String mimeType, boolean keepOriginal) {
        if (appInfo == null && !TextUtils.isEmpty(url)) {
            popupMode = MODE_DOWNLOAD;
        } else if (appInfo != null && !TextUtils.isEmpty(appInfo.apkUrl) && !TextUtils.isEmpty(url)) {
            popupMode = MODE_REPLACE_APP;
        }
        this.appInfo = appInfo;
        this.url = url;
        this.fileSize = fileSize;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.keepOriginal = keepOriginal;
        // In replace mode the name is built from the app's apk URL and app name; otherwise URLUtil
        // guesses it from the page URL, content disposition and MIME type.
        if (popupMode == MODE_REPLACE_APP && appInfo != null) {
            this.fileName = DownloadHelpers.apkFileName(appInfo.apkUrl, appInfo.appName);
        } else {
            this.fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        }
        // Must follow the field assignments, because isApkFile reads popupMode, url and mimeType.
        apkDownload = isApkFile();
    }

    /**
     * True in replace mode, for a URL ending in .apk, or for either apk MIME type; a URL such as
     * app.apk?x=1 fails the suffix test and then depends on the MIME type.
     */
    private boolean isApkFile() {
        return popupMode == MODE_REPLACE_APP || (!TextUtils.isEmpty(url) && url.endsWith(".apk"))
                || "application/vnd.android.package-archive".equals(mimeType)
                || "application/vnd.android.package".equals(mimeType);
    }

    private void createContent() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.download_pop_layout, null);
        setContentView(contentView);
        // Tapping the full-screen background layer dismisses the popup.
        contentView.findViewById(R.id.download_confirm_bg_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmLayout = contentView.findViewById(R.id.download_confirm_layout);
        replaceAppLayout = contentView.findViewById(R.id.download_replace_app_layout);
        //消费事件，不能注释，避免点击背景就会消失
        confirmLayout.setOnClickListener(this);
        replaceAppLayout.setOnClickListener(this);
        // Replace mode reports its show event here, at creation, while download mode reports its
        // own in showWhenReady.
        if (popupMode == MODE_REPLACE_APP) {
            replaceAppLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
            bindReplaceViews(contentView);

            StatisticsReporter.report(PropEvent.ofEventId("show").type("download").
                    pageName("clearpop").position("clearpop"));
        } else {
            confirmLayout.setVisibility(View.VISIBLE);
            replaceAppLayout.setVisibility(View.GONE);
        }
        // bindViews runs in both modes so the confirm panel is already filled if the user switches
        // to it through the original-file option.
        bindViews(contentView);

        // Filling the whole screen lets the background layer catch taps outside the panels.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // A focusable popup receives key events, so the back key dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Logs a cancel only for an apk download dismissed without starting a download or
                // opening the rename dialog; whichever panel is visible picks the event label.
                if (apkDownload && !downloadStarted && !renaming) {
                    if (replaceAppLayout != null && replaceAppLayout.getVisibility() == View.VISIBLE) {
                        NewsAnalytics.onEvent(
                                "pop_download_cancel",
                                "pop_download_cancel_wash");
                    } else if (confirmLayout != null && confirmLayout.getVisibility() == View.VISIBLE) {
                        NewsAnalytics.onEvent(
                                "pop_download_cancel",
                                "pop_download_apk_download"
                        );
                    }
                }
            }
        });

    }


    /**
     * Casts context to Activity, so a non-Activity context throws here. It returns without showing
     * if the activity is finishing, has no window, or its decor view has no window token yet.
     */
    public void showWhenReady() {
        if (context == null
                || ((Activity) context).isFinishing()
                || ((Activity) context).getWindow() == null) {
            return;
        }
        final View decorView = ((Activity) context).getWindow().getDecorView();
        if (decorView == null || decorView.getWindowToken() == null) {
            return;
        }
        // Showing is posted to the decor view's queue, and the checks are repeated inside because
        // the activity may finish or detach before the runnable runs.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (context == null
                        || ((Activity) context).isFinishing()
                        || ((Activity) context).getWindow() == null
                        || decorView.getWindowToken() == null) {
                    return;
                }
                showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
                // Skipped when returning from the rename dialog, so that re-show does not report a
                // second exposure.
                if (apkDownload && !renaming) {
                    if (popupMode == MODE_REPLACE_APP) {
                        // Only a successful exposure report is logged; errors are ignored.
                        QQAppDownloadManager.reportExposure(appInfo, "replaceAppByUrl", new IAppReplaceCallBack<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                BrowserLogger.debug("QQREPORT", "reportExposure " + data);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                        NewsAnalytics.onEvent(
                                "pop_download_apk",
                                "pop_download_apk_wash");
                    } else {
                        NewsAnalytics.onEvent(
                                "pop_download_apk",
                                "pop_download_apk_download"
                        );

                        StatisticsReporter.report(PropEvent.ofEventId("show").type("download").
                                pageName("downloadpop").position("downloadpop"));
                    }
                }
                // Cleared after showing, so a later dismiss is again treated as a possible cancel.
                renaming = false;
            }
        });
    }


    /**
     * Opens an edit dialog prefilled with the current name; onClick dismisses the popup, and this
     * dialog's dismiss listener shows it again.
     */
    public void showRenameDialog(String currentFileName) {
        if (context == null) {
            return;
        }
        final ConfirmDialog alterDialog = new ConfirmDialog(context, R.layout.dialog_changefilename);
        alterDialog.show();
        final MyEditText editText = alterDialog.findViewById(R.id.dialog_down_filename_edv);
        editText.setClearIconEnabled(false);
        if (currentFileName != null) {
            editText.setText(currentFileName);
        }
        editText.setCursorVisible(true);
        String filename = editText.getText().toString();
        editText.setText(filename);
        // Selects up to the first .apk occurrence, so game.apk selects game (0 to 4); a name
        // without .apk is selected in full.
        int selectionEnd = filename.contains(".apk")?filename.indexOf(".apk"):filename.length();
        Selection.setSelection(editText.getText(), 0, selectionEnd);//选中文件名，不含 .apk 后缀
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                if (editText != null) {
                    InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null)
                        inputManager.showSoftInput(editText, 0);
                }
            }
        }, 200L);
        // Cancelling keeps the previous fileName.
        alterDialog.setNegativeButton(new View.OnClickListener() {
            public void onClick(View v) {
                alterDialog.dismiss();
                com.alneria.util.KeyboardUtils.hideSoftInput((Activity) context);
            }
        });
        alterDialog.setPositiveButton(new View.OnClickListener() {
            public void onClick(View v) {
                com.alneria.util.KeyboardUtils.hideSoftInput((Activity) context);

                // A blank or whitespace-only name is rejected with a toast and the dialog stays
                // open; an accepted name is trimmed and stored, so later download clicks use it.
                if (editText != null && editText.getText().toString().trim().length() > 0) {
                    fileName = editText.getText().toString().trim();
                    if (fileNameView != null) {
                        fileNameView.setText(fileName);
                    }
                    alterDialog.dismiss();
                } else {
                    ToastHelper.makeText(ResourceUtils.getString(CommonUtil.getApplication(), R.string.tips_input_correct_file_name),
                            0).show();
                }
            }
        });
        // Confirming or cancelling both re-show the popup if it is not already showing; renaming
        // is still true then, so no exposure events repeat.
        alterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (!DownloadConfirmPopup.this.isShowing()) {
                    showWhenReady();
                }
            }
        });
    }


    /**
     * Dispatches on view id; other ids, such as the two panel roots, match no branch and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.download_edit_file_name) {
            if (apkDownload) {
                NewsAnalytics.onEvent("pop_download_rename");
            }
            showRenameDialog(fileName);
            // Set after the dialog opens but before dismiss, so the popup's dismiss listener sees
            // it and skips the cancel event.
            renaming = true;
            if (isShowing()) {
                dismiss();
            }
        } else if (v.getId() == R.id.download_btn) {
            // Replace mode tags the download with buildDownloadExtra's string rather than the
            // caller's downloadExtra; download mode starts a download only when the URL is not
            // empty.
            if (popupMode == MODE_REPLACE_APP) {
                String extra = buildDownloadExtra();
                DownloadHelpers.startDownloadIfReady((Activity) context, url, fileSize, contentDisposition, mimeType, fileName, extra);
            } else if (!TextUtils.isEmpty(url)) {
                DownloadHelpers.startDownloadIfReady((Activity) context, url, fileSize, contentDisposition, mimeType, fileName, downloadExtra);
            }
            // downloadStarted is set only while the popup is showing and before dismiss, so the
            // dismiss listener reads it.
            if (isShowing()) {
                downloadStarted = true;
                dismiss();
            }
            if (apkDownload) {
                NewsAnalytics.onEvent(
                        "pop_download_confirm"
                );

                StatisticsReporter.report(PropEvent.ofEventId("click").type("download").
                        pageName("downloadpop").position("download"));
            }
        } else if (v.getId() == R.id.download_original_file) {
            // Switches to the confirm panel and guesses the name again from the page URL,
            // replacing the name built for the replacement app.
            if (confirmLayout != null) {
                confirmLayout.setVisibility(View.VISIBLE);
            }
            if (replaceAppLayout != null) {
                replaceAppLayout.setVisibility(View.GONE);
            }
            fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            if (fileName != null) {
                fileNameView.setText(fileName);
            }
            if (apkDownload) {
                NewsAnalytics.onEvent("pop_download_file");
            }

            StatisticsReporter.report(PropEvent.ofEventId("click").type("download").
                    pageName("clearpop").position("downloadcom"));

            // A false result dismisses as a started download; a true result keeps the popup open
            // on the confirm panel and logs the apk show event again.
            boolean fileNotExist = DownloadHelpers.downloadFileWithOptions((Activity) context, url, fileSize, contentDisposition, mimeType, fileName, keepOriginal);
            if (!fileNotExist) {
                downloadStarted = true;
                dismiss();
            } else if (apkDownload) {
                NewsAnalytics.onEvent("pop_download_apk", "pop_download_apk_wash");
            }
        } else if (v.getId() == R.id.rl_replace_download) {
            // With an apk URL, marks the app info as not the original file, reports the click, and
            // downloads the app with the app info serialized to JSON as page params. Without one,
            // it falls back to a plain download of the page URL with no extra.
            if (appInfo != null && !TextUtils.isEmpty(appInfo.apkUrl)) {
                appInfo.isOriginFile = false;
                QQAppDownloadManager.reportClick(appInfo, "replaceAppByUrl", new IAppReplaceCallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        BrowserLogger.debug("QQREPORT", "reportClick " + data);
                    }

                    @Override
                    public void onError() {

                    }
                });
                String replaceAdPageParams = JSON.toJSONString(appInfo);
                DownloadHelpers.downloadAppToPath((Activity) context, appInfo, replaceAdPageParams);
                if (apkDownload) {
                    NewsAnalytics.onEvent("pop_download_install");
                }
            } else if (!TextUtils.isEmpty(url)) {
                DownloadHelpers.startDownloadIfReady((Activity) context, url, fileSize, contentDisposition, mimeType, fileName, null);
            }

            StatisticsReporter.report(PropEvent.ofEventId("click").type("download").
                    pageName("clearpop").position("downloadspe"));

            // Dismisses as a started download on either branch, even when neither download call
            // ran because both URLs were empty.
            if (isShowing()) {
                downloadStarted = true;
                dismiss();
            }
        }
    }

}
