/*
 * Decides whether to show the operator popup for a tab, using a window config cached as JSON, and
 * also holds static helpers that report popup statistics. tryShow applies a gate based on the
 * current tab, then showOperatorDialog runs a chain of checks: guide status, a per-session count,
 * a per-day count kept in PopNewsCacheUtil, tags already shown in this session, and a minimum
 * interval per dialog kept in DiskCache. A popup that passes every check either advances the
 * PopupQueueManager queue, if its tag is already queued, or is built by OperatorDialogFactory. The
 * created dialog receives this instance, together with its public counters and shownTags.
 */
package com.beltemex.popup;

import android.app.Activity;
import android.text.TextUtils;

import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.DateUtil;
import com.zensanor.commonlib.utils.TypeConversionUtil;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.seltarel.light2345.baseservice.utils.DiskCache;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.service.UserService;
import com.beltemex.helper.AppStatus;
import com.beltemex.main.mvp.MainPresenter;
import com.beltemex.popup.bean.GuideWindow;
import com.beltemex.popup.bean.OperatorGuideWindow;
import com.beltemex.popup.bean.WindowConfig;
import com.beltemex.popup.inter.IOperatorDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class OperatorGuidePopup {
    private static final String TAG = "PopupHelper";

    public final MainPresenter presenter;
    /**
     * The configured interval is a count of minutes; multiplying by this value gives milliseconds.
     */
    private long intervalUnitMillis = 60 * 1000L;

    public ArrayList<String> shownTags = new ArrayList<>();
    /**
     * 当次会话(这次启动APP)调起的次数
     */
    public int sessionShowCount;
    /**
     * 当天调起的次数
     */
    public int showNumber;

    /**
     * Maps known tab tags to page codes; any other tab is passed through unchanged. A null tab
     * throws, because switch on a null String throws. The reported sid is the user id, or "1" when
     * there is none, followed by the pendant and then the sid, each joined with "+". For example,
     * user "42", pendant "3" and sid "77" give "42+3+77".
     */
    public static void sendStatistic(String module, String tab, String location, String sid, String event, String pendant) {
        String page = tab;
        switch (tab) {
            case "tou_tiao":
                page = "tttab";
                break;
            case "video":
                page = "sptab";
                break;
            case "task":
                page = "rwtab";
                break;
            case "my":
                page = "wdtab";
                break;
            case "small_video":
                page = "xsptab";
                break;
        }

        String userId = UserService.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = "1";
        }
        HashMap<String, String> extendProp = new HashMap<>();
        if (!TextUtils.isEmpty(pendant)) {
            extendProp.put("signdays", pendant);
            userId = userId + "+" + pendant;
        }
        if (!TextUtils.isEmpty(sid)) {
            extendProp.put("popupID", sid);
            userId = userId + "+" + sid;
        }
        Statistics.create()
                .module(module)
                .page(page)
                .location(location)
                .sid(userId)
                .extendProp(extendProp)
                .event(event)
                .send();
    }

    /**
     * 上报统计数据（运营弹窗）
     */
    public static void sendYytcStatistic(String tab, String location, String sid, String event, String pendant) {
        sendStatistic("yytc", tab, location, sid, event, pendant);
    }

    public static void sendYytcSimpleStatistic(String tab, String location, String sid, String event) {
        sendYytcStatistic(tab, location, sid, event, null);
    }

    public static void sendSyhStatistic(String tab, String location, String sid, String event) {
        sendStatistic("syh", tab, location, sid, event, null);
    }

    public OperatorGuidePopup(MainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns null when nothing is cached under the key, so callers must handle a missing config.
     */
    private WindowConfig getCachedConfig() {
        String windowJson = PopNewsCacheUtil.getDefaultString("guide_window_data");
        return TextUtils.isEmpty(windowJson) ? null : JsonUtils.fromJson(windowJson, WindowConfig.class);
    }

    /**
     * 尝试显示运营弹窗
     *
     * @param tabTag 要显示的窗口对应的Tab的标志
     */
    private void showOperatorDialog(Activity activity, String tabTag) {
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        WindowConfig windowConfig = getCachedConfig();
        if (windowConfig == null || TextUtils.isEmpty(tabTag)) {
            return;
        }
        OperatorGuideWindow operatorDialog = windowConfig.getOperatorDialog();
        if (operatorDialog == null) {
            return;
        }
        GuideWindow guideWindow = operatorDialog.getGuideWindowByTab(tabTag);
        if (guideWindow == null) {
            return;
        }
        // A guide show status of 1 stops the dialog.
        if (guideWindow.getGuideShowStatus() == 1) {
            return;
        }
        // Caps how many operator dialogs can appear in this app launch.
        if (sessionShowCount >= operatorDialog.getOperatorEachShowTime()) {
            return;
        }
        // The daily counter is reset to 0 when the last recorded show time is not today, so the
        // max-per-day check below compares against today's count only.
        boolean isToday = DateUtil.isToday(PopNewsCacheUtil.getLong("operator_dialog_show_time", 0L));
        if (!isToday) {
            PopNewsCacheUtil.putInt("operator_dialog_show_number", 0);
        }
        showNumber = PopNewsCacheUtil.getInt("operator_dialog_show_number", 0);
        if (showNumber >= operatorDialog.getOperatorMaxShowTime()) {
            return;
        }
        String guideId = guideWindow.getGuideId();
        // This tag is the key for session dedupe, for the last-show timestamp in DiskCache, and
        // for the popup queue.
        String dialogTag = "OperatorDialog_" + guideWindow.getGuideKind() + "_" + guideId;
        if (shownTags != null && shownTags.contains(dialogTag)) { // 同一次启动已显示
            return;
        }
        long showTime = DiskCache.getInstance().getLong(dialogTag);
        // For example, an interval of "5" gives 5 × 60,000 = 300,000 ms, so the dialog is skipped
        // until more than five minutes have passed since its stored show time.
        long intervalTime = TypeConversionUtil.parseLong(guideWindow.getGuideShowIntervalTime()) * intervalUnitMillis;
        long diff = System.currentTimeMillis() - showTime;
        if (diff <= intervalTime) {
            return;
        }

        // If a popup with this tag is already queued, the queue is advanced instead of creating a
        // duplicate.
        if (PopupQueueManager.getInstance().isExistsTagPopView(dialogTag)) {
            PopupQueueManager.getInstance().showNextView();
        } else {
            IOperatorDialog iOperatorDialog = OperatorDialogFactory.create(guideWindow.getGuideKind());
            // The factory can return null, and then nothing is shown.
            if (iOperatorDialog != null) {
                iOperatorDialog.createDialog(OperatorGuidePopup.this, activity, operatorDialog, dialogTag, guideId, tabTag);
            }
        }
    }


    /**
     * 尝试显示运营弹窗
     *
     * @param tabTag 要显示的弹窗对应的Tab的标志
     */
    public void tryShow(Activity activity, String tabTag) {
        if (!ContextUtils.checkActivity(activity) || TextUtils.isEmpty(tabTag)) {
            return;
        }
        // The popup is blocked only when there is a presenter, it has no current tab, and popups
        // are not allowed.
        if (presenter != null && presenter.getCurTabTag() == null && !AppStatus.isPopupAllowed()) {
            return;
        }
        showOperatorDialog(activity, tabTag);
    }
}
