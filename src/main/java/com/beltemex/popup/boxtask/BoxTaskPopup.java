/*
 * Turns box-task data into popup dialogs and places them on the shared PopupQueueManager queue.
 * handleBoxTaskData records timing values in PopNewsCacheUtil under keys that carry the user id,
 * then offers a reward dialog for each reward entry. Each reward dialog appears at most once per
 * step, per user, per day. showBoxRemind offers one remind dialog. Each dialog is wrapped as a
 * PopupTask with a priority and a tag. Its clicks report statistics and route to the entity's link
 * through ARouter, and its show event reports an exposure.
 */
package com.beltemex.popup.boxtask;

import android.app.Activity;
import android.text.TextUtils;

import com.zensanor.commonlib.utils.ContextUtils;
import com.alneria.util.TimeUtils;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.service.UserService;
import com.beltemex.main.bean.BoxRemindEntity;
import com.beltemex.main.bean.BoxRewardBean;
import com.beltemex.main.bean.BoxTaskBean;
import com.beltemex.main.mvp.MainPresenter;
import com.beltemex.popup.queue.DialogPopupWrapper;
import com.beltemex.popup.queue.PopupTask;
import com.beltemex.popup.PopupQueueManager;
import com.beltemex.popup.dialog.BoxTaskRemindDialog;
import com.beltemex.popup.dialog.BoxTaskRewardDialog;

import java.util.HashMap;
import java.util.List;

public class BoxTaskPopup {

    public final MainPresenter presenter;

    /**
     * 统计
     */
    private void sendBoxEvent(String page, String location, String sid, String event) {
        sendBoxStatistic(page, location, sid, event, null);
    }

    public BoxTaskPopup(MainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Every display field must be present and the next-box-left array must be non-empty, or
     * nothing is queued. The fixed tag lets at most one remind dialog be created while one is
     * already queued; any later request only advances the queue.
     */
    private void showBoxRemindDialog(Activity activity, BoxRemindEntity remindEntity) {
        if (!ContextUtils.checkActivity(activity) || remindEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(remindEntity.getPopupImage())
                || TextUtils.isEmpty(remindEntity.getNextBoxTitle())
                || TextUtils.isEmpty(remindEntity.getButtonText())
                || remindEntity.getNextBoxLeft() == null || remindEntity.getNextBoxLeft().length == 0) {
            return;
        }

        String commonTag = "BoxTaskRemindDialog";
        if (PopupQueueManager.getInstance().isExistsTagPopView(commonTag)) {
            PopupQueueManager.getInstance().showNextView();
        } else {
            BoxTaskRemindDialog popUpOperateDialog = BoxTaskRemindDialog.create(activity, remindEntity);
            popUpOperateDialog.setClickListener(new BoxTaskRemindDialog.ClickListener() {
                @Override
                public void onImageClick() {
                    // The click is reported before the link check, so it is counted even when no
                    // route follows.
                    sendBoxEvent("bxrwtxtc", "tpqy", remindEntity.getSid(), "dj");
                    String linkUri = remindEntity.getPopupLink();
                    if (!ContextUtils.checkActivity(activity) || TextUtils.isEmpty(linkUri)) {
                        return;
                    }
                    ARouterNavigator.getInstance().route(RouterRequest.builder().path(linkUri).build());

                }

                @Override
                public void onCancel() {
                    sendBoxEvent("bxrwtxtc", "gb", remindEntity.getSid(), "dj");
                }
            });
            // The exposure event is sent when the dialog actually shows, not when it is queued.
            popUpOperateDialog.setOnShowListener(dialog -> {
                sendBoxEvent("bxrwtxtc", "", remindEntity.getSid(), "bg");
            });

            PopupTask popupTask = new DialogPopupWrapper(popUpOperateDialog);
            // The remind dialog is given priority 12 and reward dialogs priority 8; how the queue
            // orders them is decided by PopupQueueManager.
            popupTask.setPriority(12).setTag(commonTag);
            PopupQueueManager.getInstance().addQueue(popupTask);

        }

    }

    /**
     * 上报统计数据
     *
     * @param page     页面
     * @param location 位置
     * @param sid      弹窗ID
     * @param event    事件动作标识
     * @param sequence 序号
     */
    private void sendBoxStatistic(String page, String location, String sid, String event, String sequence) {
        String userId = UserService.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = "1";
        }
        HashMap<String, String> extendProp = new HashMap<>();
        if (!TextUtils.isEmpty(sequence)) {
            extendProp.put("sequence", sequence);
            userId = userId + "+" + sequence;
        }
        if (!TextUtils.isEmpty(sid)) {
            extendProp.put("popupID", sid);
            userId = userId + "+" + sid;
        }

        Statistics.create()
                .module("yytc")
                .page(page)
                .location(location)
                .sid(userId)
                .extendProp(extendProp)
                .event(event)
                .send();
    }

    private void showBoxRewardDialog(final Activity activity, final BoxRewardBean rewardBean) {
        if (!ContextUtils.checkActivity(activity) || rewardBean == null) {
            return;
        }

        if (TextUtils.isEmpty(rewardBean.getRewardGoldTitle()) || TextUtils.isEmpty(rewardBean.getRewardGoldText()) || TextUtils.isEmpty(rewardBean.getButtonText())) {
            return;
        }
        // The step is part of both the daily cache key and the queue tag, so different steps are
        // throttled and queued independently.
        final String step = String.valueOf(rewardBean.getStep());
        String tipTime = appendUserSuffix("box_task_reward_show") + step;
        String showDate = PopNewsCacheUtil.getString(tipTime, "");
        String today = TimeUtils.getCurrentDate();
        // Compares whole date strings, so the dialog can appear again once the current date string
        // changes.
        if (showDate.equals(today)) {
            return;
        }

        // A tag per step lets reward dialogs for several steps sit in the queue together.
        String commonTag = "BoxTaskRewardDialog" + step;
        if (PopupQueueManager.getInstance().isExistsTagPopView(commonTag)) {
            PopupQueueManager.getInstance().showNextView();
            return;
        }
        BoxTaskRewardDialog popUpOperateDialog = BoxTaskRewardDialog.create(activity, rewardBean);
        popUpOperateDialog.setClickListener(new BoxTaskRewardDialog.ClickListener() {
            @Override
            public void onImageClick() {
                sendBoxStatistic("bxrwjltc", "qran", "", "dj", step);
                String linkUri = rewardBean.getPopupLink();
                if (!ContextUtils.checkActivity(activity) || TextUtils.isEmpty(linkUri)) {
                    return;
                }
                ARouterNavigator.getInstance().route(RouterRequest.builder().path(linkUri).build());
            }

            @Override
            public void onCancel() {
                sendBoxStatistic("bxrwjltc", "gb", "", "dj", step);
            }
        });
        popUpOperateDialog.setOnShowListener(dialog -> {
            sendBoxStatistic("bxrwjltc", "", "", "bg", step);
            // The date is stored only when the dialog shows, so a dialog that is queued but never
            // shown does not use up the day.
            PopNewsCacheUtil.putString(tipTime, TimeUtils.getCurrentDate());
        });
        PopupTask popupTask = new DialogPopupWrapper(popUpOperateDialog);
        popupTask.setPriority(8).setTag(commonTag);
        PopupQueueManager.getInstance().addQueue(popupTask);
    }

    /**
     * Appends the current user id when there is one. For example, "box_task_reward_show" with user
     * "42" becomes "box_task_reward_show42", and with step "2" appended the key is
     * "box_task_reward_show422". Without a user, the base key is returned unchanged and is shared.
     */
    public static String appendUserSuffix(String base) {
        String userID = UserService.getInstance().getUserId();
        if (!TextUtils.isEmpty(userID)) {
            base = base + userID;
        }
        return base;
    }

    /**
     * Requires a live activity, task data and a logged-in user. It first records the request time
     * and the next finish time, then handles the reward dialogs.
     */
    public void handleBoxTaskData(Activity activity, BoxTaskBean taskBean) {
        if (!ContextUtils.checkActivity(activity) || taskBean == null || UserService.getInstance().getUser() == null) {
            return;
        }
        PopNewsCacheUtil.putLong(BoxTaskPopup.appendUserSuffix("last_request_box_task_data_time"), System.currentTimeMillis());
        PopNewsCacheUtil.putInt(BoxTaskPopup.appendUserSuffix("next_box_task_finish_time"), taskBean.getNextBoxLeftTime());
        // 全部宝箱任务完成
        if (taskBean.allBoxTaskFinish()) {
            PopNewsCacheUtil.putString(BoxTaskPopup.appendUserSuffix("all_box_task_finish_time"), TimeUtils.getCurrentDate());
        }
        // 非全部宝箱任务未完成
        if (!taskBean.allBoxTaskUnFinish()) {
            PopNewsCacheUtil.putBoolean("box_task_remind_show", true);
            List<BoxRewardBean> boxRewardBeanList = taskBean.getBoxRewardList();
            if (boxRewardBeanList != null && !boxRewardBeanList.isEmpty()) {
                for (BoxRewardBean boxRewardBean : boxRewardBeanList) {
                    if (boxRewardBean != null) {
                        showBoxRewardDialog(activity, boxRewardBean);
                    }
                }
            }
        }
    }

    /**
     * Only a logged-in user gets the remind dialog.
     */
    public void showBoxRemind(Activity activity, BoxRemindEntity remindEntity) {
        if (!ContextUtils.checkActivity(activity) || remindEntity == null || UserService.getInstance().getUser() == null) {
            return;
        }
        showBoxRemindDialog(activity, remindEntity);
    }
}
