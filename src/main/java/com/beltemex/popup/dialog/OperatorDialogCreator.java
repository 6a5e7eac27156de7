/*
 * Builds an operator guide dialog for one tab and queues it rather than showing it directly.
 * createDialog picks the tab's guide window and wires click handling to routing and statistics. It
 * records each actual display in the popup's counters and in local caches, then adds a priority-4
 * task to the shared popup queue. The task carries a condition that holds only while the
 * presenter's current tab matches and neither the per-session nor the total show limit has been
 * reached.
 */
package com.beltemex.popup.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.utils.DiskCache;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.popup.bean.GuideWindow;
import com.beltemex.popup.bean.OperatorGuideWindow;
import com.beltemex.popup.inter.IOperatorDialog;
import com.beltemex.popup.OperatorGuidePopup;
import com.beltemex.popup.PopupQueueManager;
import com.beltemex.popup.queue.DialogPopupWrapper;
import com.beltemex.popup.queue.PopupTask;

public class OperatorDialogCreator implements IOperatorDialog {

    @Override
    public void createDialog(OperatorGuidePopup popup, Activity activity, OperatorGuideWindow operatorGuideWindow, String popupTag, String bundleTag, String tabTag) {
        // Any missing input ends the call without queuing anything.
        if (!ContextUtils.checkActivity(activity) || operatorGuideWindow == null
                || TextUtils.isEmpty(popupTag) || popup == null) {
            return;
        }

        // A tab with no guide window gets no dialog.
        GuideWindow guideWindow = operatorGuideWindow.getGuideWindowByTab(tabTag);
        if (guideWindow == null) {
            return;
        }

        OperatorDialog operatorDialog = OperatorDialog.newInstance(activity, guideWindow)
                .setClickListener(new OperatorDialog.ClickListener() {
                    @Override
                    public void onCancel() {
                        OperatorGuidePopup.sendYytcSimpleStatistic(tabTag, "", bundleTag, "");
                    }

                    @Override
                    public void onImageClick() {
                        // Routes to the link only when the activity is still usable and a link
                        // exists; the statistic is sent either way.
                        if (ContextUtils.checkActivity(activity) && !TextUtils.isEmpty(guideWindow.getGuideLinkUrl())) {
                            ARouterNavigator.getInstance().route(RouterRequest.builder()
                                    .context(activity).path(guideWindow.getGuideLinkUrl()).build());
                        }
                        OperatorGuidePopup.sendYytcSimpleStatistic(tabTag, "", bundleTag, "");
                    }
                });

        if (operatorDialog != null) {
            // Counters change when the dialog is actually displayed, not when it is queued, so a
            // queued dialog that never shows uses up none of the limits.
            operatorDialog.setOnShowListener(dialogInterface -> {
                if (popup.shownTags != null) {
                    popup.shownTags.add(popupTag);
                }
                ++popup.sessionShowCount;
                //本地更新弹窗展示次数
                PopNewsCacheUtil.putInt("operator_dialog_show_number", ++popup.showNumber);
                PopNewsCacheUtil.putLong("operator_dialog_show_time", System.currentTimeMillis());
                // The display time is also recorded under the popupTag key.
                DiskCache.getInstance().put(popupTag, System.currentTimeMillis());
                OperatorGuidePopup.sendYytcSimpleStatistic(tabTag, "", bundleTag, "");
            });

            PopupTask popupTask = new DialogPopupWrapper(operatorDialog);
            // Condition example: with getOperatorEachShowTime at 1, sessionShowCount goes from 0
            // to 1 on the first display, and 1 < 1 then fails, so there is no second display this
            // session. In the same way, showNumber stops the dialog once it reaches
            // getOperatorMaxShowTime.
            popupTask
                    .setTab(tabTag)
                    .setPriority(4)
                    .setTag(popupTag)
                    .setCondition(() -> popup.presenter != null
                            && tabTag.equals(popup.presenter.getCurTabTag())
                            && popup.sessionShowCount < operatorGuideWindow.getOperatorEachShowTime()
                            && popup.showNumber < operatorGuideWindow.getOperatorMaxShowTime());
            PopupQueueManager.getInstance().addQueue(popupTask);

        }
    }
}
