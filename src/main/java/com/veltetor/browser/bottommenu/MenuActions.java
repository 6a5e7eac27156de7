/*
 * Implements the actions behind the bottom menu's no-trace, clear-trace and exit entries as static
 * helpers. Toggling no-trace flips the setting and toasts the new state. Clearing traces opens a
 * confirm dialog; its confirm button copies four wipe flags into a map and hands it to
 * ClearDataTask, which wipes in the background and toasts when done. Exiting finishes every
 * activity on the stack and, when the update helper asks for it, kills the process shortly after.
 */
package com.veltetor.browser.bottommenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;

import com.veltetor.browser.R;
import com.veltetor.browser.webframe.BrowserSettings;
import com.veltetor.browser.webframe.WebFrameController;
import com.veltetor.browser.wipedata.DialogWipeDataView;
import com.veltetor.browser.wipedata.WipeDataHelper;
import com.zensanor.commonlib.utils.ContextUtils;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.seltarel.light2345.baseservice.update.hotpatch.MagicianUpdateHelper;
import com.seltarel.light2345.baseservice.utils.ActivityStack;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.news.NewsAnalytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MenuActions {


    /**
     * The boolean returned by toggleNoTraceMode picks the toast: true shows no_trace_browse_open
     * and false shows no_trace_browse_close. A caller that needs the state from before the toggle
     * must read it before calling this.
     */
    public static void showNoTraceToast() {
        boolean alreadyOpen = BrowserSettings.getInstance().toggleNoTraceMode();
        ToastUtils.showToast(CommonUtil.getApplication(), alreadyOpen ? R.string.no_trace_browse_open : R.string.no_trace_browse_close);
        NewsAnalytics.onEvent("disableTtB");
    }


    public static void showClearTraceDialog(final Activity activity) {
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        DialogWipeDataView dialogView = new DialogWipeDataView(activity);
        dialogView.setPositiveButton("确定", new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The flags are read when confirm is pressed, not when the dialog opens, so the
                // wipe uses the settings as they are at that moment.
                HashMap<String, Boolean> checkstate = new HashMap<String, Boolean>();
                checkstate.put("wipe_cookies",
                        BrowserSettings.getInstance().shouldWipeCookies());
                checkstate.put("wipe_wipe_webview_cache",
                        BrowserSettings.getInstance().shouldWipeWebViewCache());
                checkstate.put("wipe_history",
                        BrowserSettings.getInstance().shouldWipeHistory());
                checkstate.put("wipe_search_history",
                        BrowserSettings.getInstance().shouldWipeSearchHistory());
                // The dialog closes before the task starts. The current page cache is then cleared
                // on the UI thread without waiting for the background wipe.
                ClearDataTask task = new ClearDataTask(activity);
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                task.execute(checkstate);

                WebFrameController.getInstance(activity).clearCurrentCache();

                StatisticsReporter.report(PropEvent.ofEventId("click")
                        .type("cleartrace")
                        .pageName("cleartracepop")
                        .position("sure"));
            }
        });

        dialogView.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
        dialog.setContentView(dialogView);
        // Back may close the dialog, but a touch outside it may not. The key listener below
        // consumes back and dismisses the dialog; other keys return false.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        NewsAnalytics.onEvent("clearNgB");
        StatisticsReporter.report(PropEvent.ofEventId("show")
                .type("cleartrace")
                .pageName("cleartracepop"));

    }

    /**
     * Runs WipeDataHelper.wipeData off the UI thread with the map built by the confirm button,
     * then shows a completion toast. The String result is always empty.
     */
    public static class ClearDataTask extends AsyncTask<Map<String, Boolean>, String, String> {
        private WeakReference<Activity> activityRef;

        ClearDataTask(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        protected String doInBackground(Map<String, Boolean>... params) {
            if (null != params && params.length > 0) {
                WipeDataHelper.wipeData(params[0]);
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The toast is skipped if the weakly held activity has been collected or is finishing.
            // The toast itself uses the application context.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CommonUtil.getApplication(), R.string.clear_record_text);
                    }
                });
            }
        }
    }

    public static void exitApp(final BaseActivity activity) {
        ActivityStack.getInstance().finishAll();
        // The kill is scheduled only when isNeedKill is true and an activity exists to post on. It
        // runs about 200 ms after the stack has been told to finish.
        if (MagicianUpdateHelper.isNeedKill() && null != activity) {
            activity.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MagicianUpdateHelper.killApp();
                }
            }, 200);
        }
        NewsAnalytics.onEvent("exitNgB");
    }
}
