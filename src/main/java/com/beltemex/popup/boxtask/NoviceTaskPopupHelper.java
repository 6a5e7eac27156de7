/*
 * Queues the onboarding popups (first and second-time task guides, the new-task/double-task reward
 * reminder, the double-reward second-time dialog) on the shared PopupQueueManager. Each public
 * show method runs a chain of early returns over the logged-in user, the presenter's tabs and
 * persisted flags in PopNewsCacheUtil. It then builds a dialog whose show and click listeners send
 * statistics and set those flags, and wraps it in a DialogPopupWrapper with priority, tag and a
 * condition lambda. The flags link the popups: the second-time guide needs "novice_guide_show"
 * already set by the first guide, and the in-memory guideShown field blocks it.
 */
package com.beltemex.popup.boxtask;

import android.app.Activity;
import android.text.TextUtils;

import com.zensanor.commonlib.utils.ContextUtils;
import com.alneria.util.TimeUtils;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.statistics.StatEventBuilder;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.absservice.service.UserService;
import com.beltemex.main.bean.DoubleRewardBean;
import com.beltemex.main.bean.DoubleTaskBean;
import com.beltemex.main.bean.NoviceTaskBean;
import com.beltemex.main.bean.NoviceTaskRemindBean;
import com.beltemex.main.mvp.MainPresenter;
import com.beltemex.popup.PopupQueueManager;
import com.beltemex.popup.queue.DialogPopupWrapper;
import com.beltemex.popup.queue.PopupTask;
import com.beltemex.popup.bean.GuideWindow;
import com.beltemex.popup.bean.WindowConfig;
import com.beltemex.popup.dialog.DoubleRewardSecondTimeDialog;
import com.beltemex.popup.dialog.NoviceTaskGuidDialog;
import com.beltemex.popup.dialog.NoviceTaskGuideSecondTimeDialog;
import com.beltemex.popup.dialog.NoviceTaskRewardRemindDialog;

import java.util.HashMap;

public class NoviceTaskPopupHelper {
    /**
     * Number of calls counted while isShowNewTask is 2 before the reminder flag is set: with the
     * counter at 0, 1 and 2 it is raised to 1, 2 and 3; the fourth such call finds 3 and sets
     * "novice_task_reward_remind_show".
     */
    private int maxRequestCount = 3;
    /**
     * May be null; every use below checks it first, and guide popups are skipped when it is null
     * or has no "task" tab.
     */
    public final MainPresenter presenter;
    /**
     * Held only in memory for this helper instance and never reset here; once true it stops
     * showSecondTimeGuide from queuing anything.
     */
    public boolean guideShown;
    /**
     * Kept so adjustGuideWindow can reapply full-screen mode to the guide dialog while it is
     * visible.
     */
    private NoviceTaskGuidDialog guideDialog;

    public NoviceTaskPopupHelper(MainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Passes no builder, so the reported sid is only the user id plus this sid, without sign days
     * or login state.
     */
    private void reportEvent(String page, String location, String sid, String eventType) {
        sendStatistics(page, location, sid, eventType, null);
    }

    /**
     * True only when isShowNewTask is 1, a background exists, a user is present, neither reward
     * flag is set and no reminder popup is already queued. State 2 and an already queued reminder
     * cause side effects even though both return false.
     */
    private boolean canShowNewTaskReward(NoviceTaskBean bean) {
        if (bean == null || bean.newTask == null) {
            return false;
        } else if (bean.newTask.getIsShowNewTask() == 2) {
            // Count the requests; once the limit is reached, mark the reminder as shown
            int showTime = PopNewsCacheUtil.getInt("novice_task_double_reward_request_num", 0);
            if (showTime < maxRequestCount) {
                PopNewsCacheUtil.putInt("novice_task_double_reward_request_num", showTime + 1);
            } else {
                PopNewsCacheUtil.putBoolean("novice_task_reward_remind_show", true);
            }
            return false;
        } else if (bean.newTask.getIsShowNewTask() != 1) {
            return false;
        } else if (TextUtils.isEmpty(bean.newTask.getBackground())) {
            return false;
        } else if (UserService.getInstance().getUser() == null) {
            return false;
        } else if (PopNewsCacheUtil.getBoolean("novice_task_reward_show", false)) {
            return false;
        } else if (PopNewsCacheUtil.getBoolean("novice_task_reward_remind_show", false)) {
            return false;
        } else if (PopupQueueManager.getInstance().isExistsTagPopView("NoviceTaskRewardRemindDialog")) {
            PopupQueueManager.getInstance().showNextView();
            return false;
        }
        return true;
    }

    /**
     * Mirrors canShowNewTaskReward but ignores "novice_task_reward_show", so the double-task image
     * can still appear after the new-task image has been exposed.
     */
    private boolean canShowDoubleTaskReward(NoviceTaskBean bean) {
        if (bean == null || bean.doubleTaskBean == null) {
            return false;
        } else if (TextUtils.isEmpty(bean.doubleTaskBean.getPopupIcon())) {
            return false;
        } else if (!bean.doubleTaskBean.checkTaskSwitch()) {
            return false;
        } else if (UserService.getInstance().getUser() == null) {
            return false;
        } else if (PopNewsCacheUtil.getBoolean("novice_task_reward_remind_show", false)) {
            return false;
        } else if (PopupQueueManager.getInstance().isExistsTagPopView("NoviceTaskRewardRemindDialog")) {
            PopupQueueManager.getInstance().showNextView();
            return false;
        }
        return true;
    }

    /**
     * Builds and queues the first guide dialog from the cached WindowConfig; each missing piece of
     * configuration ends the method silently.
     */
    private void showGuideWindow(Activity activity) {
        if (!ContextUtils.checkContext(activity)) {
            return;
        }
        WindowConfig windowConfig = getGuideWindowConfig();
        if (windowConfig == null) {
            return;
        }
        GuideWindow guideWindow = windowConfig.getNoviceWindow();
        if (guideWindow == null) {
            return;
        }

        // Only a guide status of exactly 2 allows the guide; any other value skips it.
        if (guideWindow.getGuideShowStatus() != 2) {
            return;
        }

        if (TextUtils.isEmpty(guideWindow.getGuideBackground())) {
            return;
        }

        // Returning here, before guideShown is set, lets a later launch with the guide already
        // seen still reach showSecondTimeGuide.
        if (PopNewsCacheUtil.getBoolean("novice_guide_show", false)) {
            return;
        }
        // Set before the tab checks, so a missing "task" tab or an already queued guide still
        // suppresses the second-time guide in this instance.
        guideShown = true;

        if (presenter == null || presenter.findTab("task") == null) {
            return;
        }
        // The user is already on the task tab, so the guide counts as seen without being
        // displayed.
        if ("task".equals(presenter.getCurTabTag())) {
            PopNewsCacheUtil.putBoolean("novice_guide_show", true);
            return;
        }

        if (PopupQueueManager.getInstance().isExistsTagPopView("NoviceTaskGuide")) {
            PopupQueueManager.getInstance().showNextView();
            return;
        }

        // Carries only the login state, so guide events report a sid of user id plus login state.
        final StatEventBuilder builder = new StatEventBuilder()
                .setLoginState(UserService.isLogin() ? "ydl" : "wdl");

        guideDialog = NoviceTaskGuidDialog.newInstance(activity, guideWindow)
                .setClickListener(new NoviceTaskGuidDialog.ClickListener() {
                    @Override
                    public void onImageClick() {
                        String linkUrl = guideWindow.getGuideLinkUrl();
                        if (ContextUtils.checkContext(activity) && !TextUtils.isEmpty(linkUrl)) {
                            ARouterNavigator.getInstance().route(RouterRequest.builder().path(linkUrl).build());
                        }
                        sendStatistics("xsydmc", "", "", "dj", builder);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        if (guideDialog != null) {
            // Lets the dialog query the task tab's visibility; it yields null when there is no
            // presenter.
            guideDialog.setTabVisibleCallback(() -> {
                if (presenter != null) {
                    return presenter.getTabVisible("task");
                }
                return null;
            });
            // The seen flag is written at display time, not when queued, so a guide dropped by the
            // queue can be offered again.
            guideDialog.setOnShowListener(dialog -> {
                PopNewsCacheUtil.putBoolean("novice_guide_show", true);
                sendStatistics("xsydmc", "", "", "bg", builder);
            });
            PopupTask popupTask = new DialogPopupWrapper(guideDialog);
            // Rechecked by the queue before display: if the user reached the task tab meanwhile,
            // the guide is marked seen and dropped; it also drops once the flag is set elsewhere.
            popupTask.setTab("task").setPriority(28).setTag("NoviceTaskGuide").setCondition(() -> {
                if (presenter != null) {
                    if ("task".equals(presenter.getCurTabTag())) {
                        PopNewsCacheUtil.putBoolean("novice_guide_show", true);
                        return false;
                    } else if (presenter.findTab("task") != null && !PopNewsCacheUtil.getBoolean("novice_guide_show", false)) {
                        return true;
                    }
                }
                return false;
            });
            PopupQueueManager.getInstance().addQueue(popupTask);
        }
    }

    /**
     * Example: empty user id becomes "1"; with signDays "3", sid "s9" and login state "x" the sid
     * sent is "1+3+s9+x", and prop holds signdays, popupID and loginstate.
     */
    private void sendStatistics(String page, String location, String sid, String eventType, StatEventBuilder builder) {
        // The reported sid is the user's sid followed by each non-empty extra value, joined with "+"
        String visitorSid = UserService.getInstance().getUserId();
        if (TextUtils.isEmpty(visitorSid)) {
            visitorSid = "1";
        }
        HashMap<String, String> prop = new HashMap<>();
        if (builder != null && !TextUtils.isEmpty(builder.signDays)) {
            prop.put("signdays", builder.signDays);
            visitorSid = String.format("%s+%s", visitorSid, builder.signDays);
        }
        if (!TextUtils.isEmpty(sid)) {
            prop.put("popupID", sid);
            visitorSid = String.format("%s+%s", visitorSid, sid);
        }
        if (builder != null && !TextUtils.isEmpty(builder.loginState)) {
            prop.put("loginstate", builder.loginState);
            visitorSid = String.format("%s+%s", visitorSid, builder.loginState);
        }
        Statistics.create()
                .module("yytc")
                .page(page)
                .location(location)
                .sid(visitorSid)
                .extendProp(prop)
                .event(eventType).send();
    }

    /**
     * Returns null when nothing is cached under "guide_window_data", otherwise whatever JsonUtils
     * parses from the cached JSON.
     */
    private WindowConfig getGuideWindowConfig() {
        WindowConfig windowConfig = null;
        String cache = PopNewsCacheUtil.getDefaultString("guide_window_data");
        if (!TextUtils.isEmpty(cache)) {
            windowConfig = JsonUtils.fromJson(cache, WindowConfig.class);
        }
        return windowConfig;
    }

    /**
     * Shows at most once per calendar day, and only while the bean is visible, has days remaining,
     * has a background and a user is logged in.
     */
    public void showDoubleRewardDialog(final Activity activity, final DoubleRewardBean bean) {
        if (!ContextUtils.checkActivity(activity)) {
            return;
        } else if (bean == null) {
            return;
        } else if (!bean.isShow()) {
            return;
        } else if (bean.getRemainDay() <= 0) {
            return;
        } else if (TextUtils.isEmpty(bean.getBackground())) {
            return;
        } else if (UserService.getInstance().getUser() == null) {
            return;
        } else if (PopNewsCacheUtil.getString("double_reward_second_time_show", "").equals(TimeUtils.getCurrentDate())) {
            return;
        } else if (PopupQueueManager.getInstance().isExistsTagPopView("DoubleRewardSecondTimeDialog")) {
            PopupQueueManager.getInstance().showNextView();
            return;
        }

        // The remaining days, always positive here, are reported as sign days and are therefore
        // appended to every event sid of this dialog.
        final String remainDay = String.valueOf(bean.getRemainDay());
        final StatEventBuilder builder = new StatEventBuilder()
                .setSignDays(remainDay);
        DoubleRewardSecondTimeDialog dialog = DoubleRewardSecondTimeDialog.newInstance(activity, bean)
                .setClickListener(new DoubleRewardSecondTimeDialog.ClickListener() {
                    @Override
                    public void onImageClick() {
                        sendStatistics("xsfbectxtc", "yytc", bean.getSid(), "dj", builder);
                        String linkUrl = bean.getLinkUrl();
                        if (ContextUtils.checkActivity(activity) && !TextUtils.isEmpty(linkUrl)) {
                            ARouterNavigator.getInstance().route(RouterRequest.builder()
                                    .context(activity)
                                    .path(linkUrl)
                                    .build());
                        }
                    }

                    @Override
                    public void onCancel() {
                        sendStatistics("xsfbectxtc", "gb", bean.getSid(), "dj", builder);
                    }
                });
        // Today's date is stored only when the dialog really appears, so a queued but never shown
        // dialog can be retried the same day.
        dialog.setOnShowListener(dialog1 -> {
            sendStatistics("xsfbectxtc", "", bean.getSid(), "bg", builder);
            PopNewsCacheUtil.putString("double_reward_second_time_show", TimeUtils.getCurrentDate());
        });
        PopupTask popupTask = new DialogPopupWrapper(dialog);
        // Before display the queue only rechecks that a user is still logged in; the daily limit
        // is not rechecked.
        popupTask.setPriority(16).setTag("DoubleRewardSecondTimeDialog").setCondition(() -> UserService.getInstance().getUser() != null);
        PopupQueueManager.getInstance().addQueue(popupTask);
    }

    /**
     * Fills a two-slot image array: slot 0 holds the new-task background, slot 1 the double-task
     * icon, and an unused slot stays null. Both checks always run, so the new-task request counter
     * advances even when the double task is also eligible.
     */
    public void showNoviceTaskReward(final Activity activity, final NoviceTaskBean bean) {
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (bean.newTask == null && bean.doubleTaskBean == null) {
            return;
        }
        String[] images = new String[2];
        int imageSize = 0;
        boolean canShowNewTaskReward = canShowNewTaskReward(bean);
        if (canShowNewTaskReward) {
            images[0] = bean.newTask.getBackground();
            imageSize++;
        }
        if (canShowDoubleTaskReward(bean)) {
            images[1] = bean.doubleTaskBean.getPopupIcon();
            imageSize++;
        }

        // Nothing is queued when neither image qualifies.
        if (imageSize != 0) {
            NoviceTaskRewardRemindDialog dialog = NoviceTaskRewardRemindDialog.newInstance(activity, bean, images)
                    .setDialogLifecycleListener(new NoviceTaskRewardRemindDialog.DialogLifecycleListener() {
                        @Override
                        public void onExposure(int type) {
                            if (!ContextUtils.checkActivity(activity)) {
                                return;
                            }
                            // Type 1 is treated as the new-task image; any other type is treated
                            // as the double task, whose exposure sets the reminder flag that
                            // blocks both checks and the queue condition from then on.
                            if (type == 1) {
                                reportEvent("xsrwjltc", "", bean.newTask.getSid(), "bg");
                                PopNewsCacheUtil.putBoolean("novice_task_reward_show", true);
                            } else {
                                reportEvent("xsfbjltc", "", bean.doubleTaskBean.getSid(), "bg");
                                PopNewsCacheUtil.putBoolean("novice_task_reward_remind_show", true);
                            }
                        }

                        @Override
                        public void onImageClick(int type) {
                            if (!ContextUtils.checkActivity(activity)) {
                                return;
                            }
                            if (type == 1) {
                                reportEvent("xsrwjltc", "qran", bean.newTask.getSid(), "dj");
                            } else {
                                reportEvent("xsfbjltc", "qran", bean.doubleTaskBean.getSid(), "dj");
                            }
                        }
                    });

            PopupTask popupTask = new DialogPopupWrapper(dialog);
            // Rechecked before display: a logged-out user or a reminder flag set meanwhile, for
            // example by the request counter limit, cancels the popup.
            popupTask.setPriority(24).setTag("NoviceTaskRewardRemindDialog").setCondition(() -> {
                return UserService.getInstance().getUser() != null && !PopNewsCacheUtil.getBoolean("novice_task_reward_remind_show", false);
            });
            PopupQueueManager.getInstance().addQueue(popupTask);
        }
    }

    /**
     * A finished new task ends here, so only unfinished tasks reach the first guide.
     */
    public void showGuideForRemind(Activity activity, NoviceTaskRemindBean bean) {
        if (bean == null) {
            return;
        }

        if (bean.isFinishNewTask()) {
            return;
        }
        showGuideWindow(activity);
    }

    public void showGuideWindowOnCreate(Activity activity) {
        showGuideWindow(activity);
    }

    /**
     * Only acts on a guide dialog that is currently showing; otherwise it does nothing.
     */
    public void adjustGuideWindow() {
        if (guideDialog != null && guideDialog.isShowing()) {
            PopNewsScreenUtil.setFullScreen(guideDialog.getWindow());
        }
    }

    /**
     * The second-time guide requires the first guide to be marked seen in cache while guideShown
     * is still false, which only happens on an instance where showGuideWindow returned early at
     * its cache check.
     */
    public void showSecondTimeGuide(Activity activity, NoviceTaskRemindBean bean) {
        if (ContextUtils.checkActivity(activity)) {
            if (bean == null) {
                return;
            }

            // A finished task marks the first guide seen in memory and in cache, so neither guide
            // is offered again.
            if (bean.isFinishNewTask()) {
                guideShown = true;
                PopNewsCacheUtil.putBoolean("novice_guide_show", true);
                return;
            } else if (UserService.getInstance().getUser() == null) {
                return;
            } else if (guideShown) {
                return;
            } else if (TextUtils.isEmpty(bean.popupIcon)) {
                return;
            } else if (PopNewsCacheUtil.getBoolean("novice_guide_second_time_show", false)) {
                return;
            } else if (!PopNewsCacheUtil.getBoolean("novice_guide_show", false)) {
                return;
            } else if (presenter == null || presenter.findTab("task") == null) {
                return;
            } else if (PopupQueueManager.getInstance().isExistsTagPopView("NoviceTaskGuide")) {
                PopupQueueManager.getInstance().showNextView();
                return;
            } else if (PopupQueueManager.getInstance().isExistsTagPopView("NoviceTaskSecondTimeGuide")) {
                PopupQueueManager.getInstance().showNextView();
                return;
            } else if (presenter != null && "task".equals(presenter.getCurTabTag())) {
                PopNewsCacheUtil.putBoolean("novice_guide_second_time_show", true);
                return;
            }
            NoviceTaskGuideSecondTimeDialog guideWindow = NoviceTaskGuideSecondTimeDialog.newInstance(activity, bean)
                    .setClickListener(new NoviceTaskGuideSecondTimeDialog.ClickListener() {
                        @Override
                        public void onImageClick() {
                            reportEvent("xsrwectxtc", "yytc", bean.getSid(), "dj");
                            String linkUrl = bean.getLinkUrl();
                            if (ContextUtils.checkContext(activity) && !TextUtils.isEmpty(linkUrl)) {
                                ARouterNavigator.getInstance().route(RouterRequest.builder().path(linkUrl).build());
                            }
                        }

                        @Override
                        public void onCancel() {
                            reportEvent("xsrwectxtc", "gb", bean.getSid(), "dj");
                        }
                    });
            // The once-only flag is written at display time, so the guide stays eligible until it
            // is actually shown.
            guideWindow.setOnShowListener(dialog -> {
                reportEvent("xsrwectxtc", "", bean.getSid(), "bg");
                PopNewsCacheUtil.putBoolean("novice_guide_second_time_show", true);
            });
            PopupTask popupTask = new DialogPopupWrapper(guideWindow);
            // Before display the task tab check is repeated; on that tab the guide is marked seen
            // and dropped, otherwise it needs a user and an unset flag.
            popupTask.setPriority(20).setTab("task").setTag("NoviceTaskSecondTimeGuide").setCondition(() -> {
                if (presenter != null) {
                    if ("task".equals(presenter.getCurTabTag())) {
                        PopNewsCacheUtil.putBoolean("novice_guide_second_time_show", true);
                        return false;
                    } else if (presenter.findTab("task") != null) {
                        return UserService.getInstance().getUser() != null && !PopNewsCacheUtil.getBoolean("novice_guide_second_time_show", false);
                    }
                }
                return false;
            });
            PopupQueueManager.getInstance().addQueue(popupTask);
        }
    }
}
