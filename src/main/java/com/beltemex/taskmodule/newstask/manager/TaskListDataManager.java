/*
 * Keeps one process-wide task list and answers lookups and state updates against it. A fetched
 * TaskBean is first checked by filterTaskList, which rejects a bad response and prunes bad entries
 * from its list in place. updateTaskBean then stores the bean, reads the switch statuses, the
 * freeze flag and the version number, and caches the entries for ids 1, 7, 6 and 11 in their own
 * fields. Later task and red-package results change those cached entries in place, so anyone
 * holding the same objects sees the change. Refetches go through TaskDataRepository and are gated
 * by a held-bean check, a reset flag, a persisted force-fetch switch and interval, or a
 * calendar-day check.
 */
package com.beltemex.taskmodule.newstask.manager;

import com.alneria.util.CommonLogger;
import com.alneria.util.TimeUtils;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel;
import com.beltemex.absservice.task.nestask.bean.RedPackageRewardModel;
import com.beltemex.absservice.task.nestask.bean.RuleDataModel;
import com.beltemex.absservice.task.nestask.bean.TaskListDataModel;
import com.beltemex.absservice.task.nestask.interfaze.ITaskListDataManagerDelegator;
import com.beltemex.taskmodule.data.repository.TaskDataRepository;
import com.beltemex.taskmodule.newstask.bean.tasklist.SwitchDataModel;
import com.beltemex.taskmodule.newstask.bean.tasklist.TaskBean;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TaskListDataManager implements ITaskListDataManagerDelegator {
    /**
     * A response whose stat equals this value is rejected by isValidBean before its subCode is
     * examined.
     */
    public static final int ERROR_STAT = 0;
    /**
     * isValidBean accepts only this subCode; every other value is reported and rejected.
     */
    public static final int SUCCESS_SUB_CODE = 10000;
    /**
     * The id that classifyTasks stores in wheelTask and that getTaskListModel serves from that
     * field.
     */
    public static final int PRIMARY_TASK_ID = 1;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile TaskListDataManager instance;
    /**
     * Null until the first updateTaskBean and again after reset; both refresh checks and
     * fetchTaskList treat null as "no usable list".
     */
    private TaskBean taskBean;
    /**
     * Direct references into the bean's list, set by classifyTasks; clearing redPackageTask does
     * not remove its entry from the list.
     */
    private TaskListDataModel wheelTask;
    private TaskListDataModel redPackageTask;

    /**
     * Set from outside; a refresh for error happens only while this is true and no bean is held.
     */
    private boolean resetRefresh;
    /**
     * Epoch millis of the last forced fetch. It starts at 0, so the first forced check passes on
     * any real clock.
     */
    private long lastForceFetchTime;
    /**
     * Overwritten from starLeagueInfo.freeze on update; reset restores 1.
     */
    private int freezeState = 1;
    /**
     * Overwritten only when a response carries this switch; reset restores 2.
     */
    private int showWheelSwitchStatus = 2; // 展示大转盘开关状态
    /**
     * Kept as the whole object, unlike the two int statuses, and reset leaves it in place, so
     * getJumpUrl and shouldHandleWheelClick keep using the last one received.
     */
    private SwitchDataModel rotaryJumpSwitch; // 大转盘转起来开关

    /**
     * Stays -1 until a bean with data arrives or setVersionNum is called.
     */
    private int versionNum = -1; //版本号
    /**
     * isMasterSwitchOn treats only 1 as on, so the default counts as open.
     */
    private int masterSwitchStatus = 1;

    /**
     * In seconds; isNeedRefreshForForce multiplies by 1000 to compare with millis.
     */
    private static final long DEFAULT_FETCH_INTERVAL = 60;
    /**
     * Read by refreshTaskListDaily as epoch millis; a missing value reads as 0.
     */
    public static final String FETCH_TASK_LIST_KEY = "sp_fetch_task_list";
    private static final String FORCE_FETCH_SWITCH_KEY = "sp_force_fetch_task_list_switch";
    private static final String FORCE_FETCH_INTERVAL_KEY = "sp_force_fetch_task_list_interval";
    private boolean forceFetchOpen; //是否开启主动拉起服务端配置的任务数据
    private long fetchInterval = DEFAULT_FETCH_INTERVAL;

    /**
     * Once set, reportDoubleReward sends nothing more for the life of this instance.
     */
    private boolean doubleRewardReported;
    private TaskListDataModel task6Model;
    private TaskListDataModel task11Model;

    /**
     * Restores the persisted force-fetch switch and interval, defaulting to on and 60 seconds.
     */
    private TaskListDataManager() {
        forceFetchOpen = PopNewsCacheUtil.getBoolean(FORCE_FETCH_SWITCH_KEY, true);
        fetchInterval = PopNewsCacheUtil.getLong(FORCE_FETCH_INTERVAL_KEY, DEFAULT_FETCH_INTERVAL);
        CommonLogger.logDebugWithTag("TaskListUpdate", "TaskListDataManager()" +
                "--mIsForceFetchTaskListOpen=" + forceFetchOpen +
                " mFetchTaskListInterval=" + fetchInterval);
    }

    public static TaskListDataManager getInstance() {
        if (instance == null) {
            synchronized (TaskListDataManager.class) {
                if (instance == null) {
                    instance = new TaskListDataManager();
                }
            }
        }
        return instance;
    }



    //是否打开大转盘开关
    public int getShowWheelSwitchStatus() {
        return showWheelSwitchStatus;
    }

    /**
     * True only when no bean is held and the reset flag is set; neither value is changed here.
     */
    private boolean isNeedRefreshForError() {
        CommonLogger.logDebugWithTag("TaskListUpdate", "isNeedRefreshForError"
                + "--getStarTaskCenterListBean()=" + getTaskBean()
                + " mIsResetRefresh-" + resetRefresh);
        return getTaskBean() == null && resetRefresh;
    }

    private boolean isNeedRefreshForForce() {
        CommonLogger.logDebugWithTag("TaskListUpdate", "isNeedRefreshForForce"
                + "--getStarTaskCenterListBean()=" + getTaskBean()
                + " mIsForceFetchTaskListOpen-" + forceFetchOpen);
        boolean need = false;
        if (getTaskBean() == null && forceFetchOpen) {
            long diff = System.currentTimeMillis() - lastForceFetchTime;
            CommonLogger.logDebugWithTag("TaskListUpdate", "isNeedRefreshForForce"
                    + "--diff=" + diff + "  mFetchTaskListInterval=" + fetchInterval * 1000);

            // With the default 60 the threshold is 60000 ms; a diff of exactly 60000 does not
            // refresh because the test is strict.
            need = diff > (fetchInterval * 1000);
        }
        return need;
    }

    /**
     * 参数有效性过滤。
     */
    private boolean isValidBean(TaskBean task) {
        if (task == null) {
            NewsAnalytics.onEvent("task_list_fail", "no_bean");
            return false;
        }

        if (task.stat == TaskListDataManager.ERROR_STAT) {
            NewsAnalytics.onEvent("task_list_fail", "error_stat");
            return false;
        }

        switch (task.subCode) {
        case SUCCESS_SUB_CODE:
            break;

        // This subCode gets its own event with no reason string, unlike the default branch, which
        // sends the code itself.
        case 10015:
            NewsAnalytics.onEvent("host_no_support_task");
            return false;

        default:
            NewsAnalytics.onEvent("task_list_fail", task.subCode + "");
            return false;
        }

        if (task.taskDataModel == null) {
            NewsAnalytics.onEvent("task_list_fail", "no_data");
            return false;
        }

        return true;
    }

    /**
     * Requires non-null rules with positive maxTimes and readTime. The argument itself is read
     * without a null check; filterTaskList passes only non-null items.
     */
    private boolean isValidRule(TaskListDataModel taskListDataModel) {
        RuleDataModel rule = taskListDataModel.rules;

        if (rule == null) {
            CommonLogger.logDebugWithTag("SmallVideo", "轮盘任务--规则为空");
            return false;
        } else if (rule.maxTimes <= 0) {
            CommonLogger.logDebugWithTag("SmallVideo", "轮盘任务--如果单篇次数上限小于等于0 过滤");
            return false;
        } else if (rule.readTime <= 0) {
            return false;
        }

        return true;
    }

    public void setFreezeState(int freeze) {
        freezeState = freeze;
    }

    public void setResetRefreshState(boolean state) {
        CommonLogger.logDebugWithTag("TaskListUpdate", "setResetRefreshState--" + state);
        resetRefresh = state;
    }

    public TaskBean getTaskBean() {
        return taskBean;
    }

    /**
     * Ids 1, 7, 6 and 11 come from the cached fields, not the list. After clearRedPackageTask, id
     * 7 returns null even while the list still holds that entry; other ids fall back to a list
     * scan.
     */
    public TaskListDataModel getTaskListModel(int taskId) {
        if (taskId == PRIMARY_TASK_ID) {
            return wheelTask;
        } else if (taskId == 7) {
            return redPackageTask;
        } else if (taskId == 6) {
            return task6Model;
        } else if (taskId == 11) {
            return task11Model;
        } else {
            return findTaskById(taskId);
        }
    }

    /**
     * Valid only when the three counters are non-negative and isFinished is not 1. For example,
     * isFinished 1 returns false, and applyRedPackageReward then drops the cached red package
     * task.
     */
    public boolean isRedPackageValid(RedPackageRewardModel redPackageModel) {
        if (redPackageModel == null) {
            return false;
        }

        if (redPackageModel.isFinished < 0 ||
                redPackageModel.isNextSurprise < 0 ||
                redPackageModel.nextTaskRolls < 0 ||
                redPackageModel.isFinished == 1) {
            return false;
        }
        return true;
    }

    /**
     * 请求任务列表
     *
     * @param isSingleChannel 是否进行单例控制
     */
    public void fetchTaskList(boolean isSingleChannel) {
        if (getTaskBean() == null || isSingleChannel) {
            TaskDataRepository.fetchTaskListNoClearData();
            CommonLogger.logDebugWithTag("TaskListUpdate", "fetchTaskListNoClearData" +
                    "--mIsSingleChannel");
        }
    }

    /**
     * The field must be assigned first because every helper reads it; classifyTasks runs last to
     * rebuild the cached entries from the new list. No validation happens here.
     */
    public void updateTaskBean(TaskBean taskBean) {
        this.taskBean = taskBean;
        parseSwitches();
        updateFreezeState();
        initVersionNum();
        classifyTasks();
    }

    /**
     * 同步红包任务的已滚动次数。
     */
    public void updateScrolledRolls(DoTaskDataModel responseModel) {
        // Does nothing when the response, the cached red package task or its rules are missing.
        if (responseModel == null) return;
        if (redPackageTask == null) return;
        if (redPackageTask.rules == null) return;

        redPackageTask.rules.scrolledRolls = responseModel.scrolledRolls;
    }

    public void handleRedPackageTip(RedPackageRewardModel currRedPackageModel) {
        if (currRedPackageModel == null) {
            return;
        }

        // A valid model copies isFinished and the alert tip; an invalid one drops the cached red
        // package task. isFinished is copied before the rules check, so it updates even when rules
        // are null.
        boolean isValidModel = isRedPackageValid(currRedPackageModel);
        if (isValidModel) {
            if (redPackageTask == null) {
                return;
            }

            redPackageTask.isFinished = currRedPackageModel.isFinished;
            if (redPackageTask.rules == null) return;
            RuleDataModel rules = redPackageTask.rules;
            rules.officialAlertTip = currRedPackageModel.officialAlertTip;
        } else {
            CommonLogger.logInfoWithTag("beltemex", "red package task has remove for tips");
            redPackageTask = null;
        }
    }

    /**
     * Only a finished wheel task can trigger the daily refresh, and that still requires that the
     * last fetch was not today.
     */
    public void onWheelFinished() {
        if (taskBean == null) return;
        if (wheelTask == null) return;
        if (wheelTask.isFinished == 1) {
            refreshTaskListDaily();
        }
    }

    public int getFreezeState() {
        return freezeState;
    }



    /**
     * Linear scan of the live list. The first matching id wins, while classifyTasks keeps the last
     * one.
     */
    public TaskListDataModel findTaskById(int taskId) {

        List<TaskListDataModel> taskList = getTaskList();

        if (taskList == null || taskList.isEmpty()) {
            return null;
        }

        for (TaskListDataModel task : taskList) {
            if (task != null && task.taskId == taskId) {
                return task;
            }
        }

        return null;
    }

    public void setFetchInterval(long fetchInterval) {
        CommonLogger.logDebugWithTag("TaskListUpdate", "setFetchTaskListInterval-"
                + fetchInterval);
        // Negative values are ignored. Zero is accepted, and any positive elapsed time then passes
        // the forced check. The value is persisted so the constructor restores it.
        if (fetchInterval < 0) {
            return;
        }
        this.fetchInterval = fetchInterval;
        PopNewsCacheUtil.putLong(FORCE_FETCH_INTERVAL_KEY, fetchInterval);
    }

    public TaskListDataModel getRedPackageTask() {
        return redPackageTask;
    }

    public int getVersionNum() {
        return versionNum;
    }

    /**
     * Each switch is overwritten only when present in the response; absent switches keep the
     * values from earlier responses or the defaults.
     */
    public void parseSwitches() {
        if (taskBean != null && taskBean.taskDataModel != null
                && taskBean.taskDataModel.switchList != null) {
            // parse master switch
            SwitchDataModel masterSwitch = taskBean.taskDataModel.switchList.masterSwitch;
            if (masterSwitch != null) {
                masterSwitchStatus = masterSwitch.status;
            }

            // parse wheel switch
            SwitchDataModel wheelSwitch = taskBean.taskDataModel.switchList.showWheelSwitch;
            if (wheelSwitch != null) {
                showWheelSwitchStatus = wheelSwitch.status;
            }

            // parse wheel_jump switch
            SwitchDataModel wheelButtonSwitch = taskBean.taskDataModel.switchList.rotaryJumpSwitch;
            if (wheelButtonSwitch != null) {
                rotaryJumpSwitch = wheelButtonSwitch;
            }

        }
    }

    public void setMasterSwitchStatus(int masterSwitchStatus) {
        this.masterSwitchStatus = masterSwitchStatus;
    }


    private void initVersionNum() {
        CommonLogger.logDebugWithTag("TaskListUpdate", "initVersionNum");
        // Without data the version number keeps its previous value.
        if (taskBean == null || taskBean.taskDataModel == null) {
            return;
        }
        setVersionNum(taskBean.taskDataModel.versionNum);
    }

    private void updateFreezeState() {
        if (taskBean != null && taskBean.taskDataModel != null
                && taskBean.taskDataModel.starLeagueInfo != null) {
            setFreezeState(taskBean.taskDataModel.starLeagueInfo.freeze);
        }
    }

    /**
     * The error path is tried first and leaves lastForceFetchTime alone, so it can fetch on every
     * call while its condition holds. The forced path stamps the time before fetching, so further
     * calls within the interval are skipped.
     */
    public void refreshIfNeeded() {
        if (isNeedRefreshForError()) {
            TaskDataRepository.fetchTaskListNoClearData();
            CommonLogger.logDebugWithTag("TaskListUpdate", "fetchTaskListNoClearData"
                    + "--isNeedRefreshForError");
        } else if (isNeedRefreshForForce()) {
            lastForceFetchTime = System.currentTimeMillis();
            TaskDataRepository.fetchTaskListNoClearData();
            CommonLogger.logDebugWithTag("TaskListUpdate", "fetchTaskListNoClearData"
                    + "--isNeedRefreshForForce");
        }

    }

    public void markTaskFinished(int taskId) {
        // Goes through getTaskListModel, so ids 1, 7, 6 and 11 are looked up in the cached fields.
        TaskListDataModel task = getTaskListModel(taskId);
        if (task == null) {
            return;
        }
        task.isFinished = 1;
    }

    /**
     * Returns the bean's own list, which filterTaskList prunes in place.
     */
    public List<TaskListDataModel> getTaskList() {
        if (taskBean == null || taskBean.taskDataModel == null) {
            return null;
        } else {
            return taskBean.taskDataModel.taskList;
        }

    }

    public TaskListDataModel getWheelTask() {
        return wheelTask;
    }

    public void setForceFetchOpen(int isForceFetchOpen) {
        CommonLogger.logDebugWithTag("TaskListUpdate", "setIsForceFetchTaskListOpen="
                + isForceFetchOpen);
        // Negative means "no setting" and is ignored. 1 opens the switch and any other
        // non-negative value closes it; for example, 2 gives false. The result is persisted.
        if (isForceFetchOpen < 0) {
            return;
        }
        this.forceFetchOpen = isForceFetchOpen == 1;
        PopNewsCacheUtil.putBoolean(FORCE_FETCH_SWITCH_KEY, forceFetchOpen);
    }

    public void refreshTaskListDaily() {
        // 上次拉取不是今天时重新拉取
        long lastFetchingTime = PopNewsCacheUtil.getLong(FETCH_TASK_LIST_KEY, 0);
        Date lastFetchingDate = new Date(lastFetchingTime);
        Date currDate = new Date(System.currentTimeMillis());

        if (!TimeUtils.isSameDay(lastFetchingDate, currDate)) {
            TaskDataRepository.fetchTaskListNoClearData();
            CommonLogger.logDebugWithTag("TaskListUpdate", "fetchTaskListNoClearData--"
                    + "fetchTaskList4Day");
        }
    }

    /**
     * Returns to the no-bean state, so isNeedRefreshForError and isNeedRefreshForForce can fire
     * again, and restores the defaults of the three status fields.
     */
    public void reset() {
        taskBean = null;
        wheelTask = null;
        redPackageTask = null;
        freezeState = 1;
        masterSwitchStatus = 1;
        showWheelSwitchStatus = 2;
    }

    public void reportDoubleReward(String trigger) {
        if (doubleRewardReported) return;
        doubleRewardReported = true;
        NewsAnalytics.onEvent("double_reward", trigger);
    }

    /**
     * notice:
     * 1. bean 不能为空。
     * 2. taskList 不能为空。
     *
     * @return true if taskList has valid data.
     */
    public boolean filterTaskList(TaskBean task) {
        // Prunes task.taskDataModel.taskList in place; the null checks in isValidBean make the
        // dereference on the next line safe.
        boolean isValidBean = isValidBean(task);
        if (!isValidBean) return false;

        List<TaskListDataModel> taskList = task.taskDataModel.taskList;
        if (taskList != null) {
            Iterator<TaskListDataModel> iter = taskList.iterator();
            while (iter.hasNext()) {
                TaskListDataModel itemModel = iter.next();

                if (itemModel == null) {
                    iter.remove();
                    continue;
                }

                // Any negative counter or id means an unusable entry, so it is dropped.
                if ((itemModel.isFinished < 0) ||
                        (itemModel.taskId < 0) ||
                        (itemModel.maxTimes < 0) ||
                        (itemModel.finishedTimes < 0)) {
                    iter.remove();
                    continue;
                }

                // Id 7 needs rules with non-negative roll counters; ids 6, 1 and 3 need
                // isValidRule. Any other id passes with the generic checks only.
                if (itemModel.taskId == 7) {
                    if (itemModel.rules == null) {
                        iter.remove();
                    } else if ((itemModel.rules.scrolledRolls < 0) ||
                            (itemModel.rules.nextTaskRolls < 0) ||
                            (itemModel.rules.isNextTaskSurprise < 0)) {
                        iter.remove();
                    }
                } else if (itemModel.taskId == 6 ||
                        itemModel.taskId == 1 ||
                        itemModel.taskId == 3) {
                    if (!isValidRule(itemModel)) {
                        iter.remove();
                    }
                }
            }
        }

        // Re-reads the same, now pruned list. For example, two entries that are both dropped leave
        // it empty, which returns false with the "null" event.
        List<TaskListDataModel> taskListErrorCheck = task.taskDataModel.taskList;
        if (taskListErrorCheck == null || taskListErrorCheck.size() == 0) {
            NewsAnalytics.onEvent("task_list_fail", "null");
            return false;
        }
        return true;
    }

    /**
     * Empty string when no bean is held; otherwise the JSON text that JsonUtils produces for the
     * whole bean.
     */
    public String getTaskInfoText() {
        String taskText = "";
        if (taskBean != null) {
            taskText = JsonUtils.toJsonOrNull(taskBean);
        }
        return taskText;
    }

    public int getMasterSwitchStatus() {
        return masterSwitchStatus;
    }

    public boolean shouldHandleWheelClick() {
        // Needs both a stored jump switch and its own needHandleWheelClick check to pass.
        return rotaryJumpSwitch != null && rotaryJumpSwitch.needHandleWheelClick();
    }



    public boolean isNewUser() {
        if (taskBean != null && taskBean.taskDataModel != null) {
            return taskBean.taskDataModel.isNewUser();
        }
        return false;
    }

    /**
     * Null both when the task is unknown and when it has no rules.
     */
    public RuleDataModel getRules(int taskId) {
        TaskListDataModel task = getTaskListModel(taskId);
        if (task != null) {
            return task.rules;
        }
        return null;
    }

    public void applyDoTaskResult(DoTaskDataModel responseModel) {
        if (responseModel == null) {
            return;
        }
        // The response's taskId picks the entry. An unknown id is ignored; otherwise three fields
        // are overwritten in the shared object.
        TaskListDataModel task = getTaskListModel(responseModel.taskId);
        if (task != null) {
            task.isFinished = responseModel.isFinished;
            task.finishedTimes = responseModel.finishedTimes;
            task.imgUrl = responseModel.imgUrl;
        }
    }

    public void applyRedPackageReward(RedPackageRewardModel currRedPackageModel) {
        if (currRedPackageModel == null) {
            return;
        }

        // A valid model updates the red package task and its rules, while an invalid one drops the
        // cached task. isFinished and finishedTimes are copied before the rules null check.
        boolean isValidModel = isRedPackageValid(currRedPackageModel);
        if (isValidModel) {
            if (redPackageTask == null) {
                return;
            }

            redPackageTask.isFinished = currRedPackageModel.isFinished;
            redPackageTask.finishedTimes = currRedPackageModel.finishedTimes;
            if (redPackageTask.rules == null) return;
            RuleDataModel rules = redPackageTask.rules;
            rules.officialAlertTip = currRedPackageModel.officialAlertTip;

            rules.isNextTaskSurprise = currRedPackageModel.isNextSurprise;
            // The roll count starts at zero for the next round; updateScrolledRolls later copies
            // in the server count.
            rules.scrolledRolls = 0;
            rules.nextTaskRolls = currRedPackageModel.nextTaskRolls;

            rules.alertButtonTips = currRedPackageModel.alertButtonTips;
            rules.alertTips = currRedPackageModel.alertTips;
            rules.officialRedPacketTips = currRedPackageModel.officialRedPacketTips;
        } else {
            CommonLogger.logInfoWithTag("beltemex", "red package task has remove");
            redPackageTask = null;
        }
    }

    public void setVersionNum(int versionNum) {
        CommonLogger.logDebugWithTag("TaskListUpdate", "setVersionNum--" + versionNum);
        this.versionNum = versionNum;
    }

    /**
     * All four cached task fields are cleared before the scan, so an id missing from the new list
     * leaves its field null. Entries must be non-null
     * because task.taskId is read directly, which is why filterTaskList drops null items first. If
     * an id appears twice, the last entry wins.
     */
    private void classifyTasks() {
        wheelTask = null;
        task6Model = null;
        redPackageTask = null;
        task11Model = null;
        List<TaskListDataModel> taskList = getTaskList();
        if (taskList == null) return;

        for (TaskListDataModel task : taskList) {
            if (PRIMARY_TASK_ID == task.taskId) {
                wheelTask = task;
            } else if (7 == task.taskId) {
                redPackageTask = task;
            } else if (6 == task.taskId) {
                task6Model = task;
            } else if (11 == task.taskId) {
                task11Model = task;
            }

        }
    }

    public String getJumpUrl() {
        // Empty string when no jump switch has been received.
        return rotaryJumpSwitch != null ? rotaryJumpSwitch.jumpUrl : "";
    }

    public void clearRedPackageTask() {
        redPackageTask = null;
    }

    /**
     * Only status 1 counts as on; any other value is off.
     */
    public boolean isMasterSwitchOn() {
        return masterSwitchStatus == 1;
    }

    /**
     * The overrides below map the delegator interface names onto this class's methods and add no
     * logic of their own.
     */
    @Override
    public TaskListDataModel getContinueReadTask() {
        return getWheelTask();
    }

    @Override
    public String getStarTaskCenterListBeanString() {
        return getTaskInfoText();
    }

    @Override
    public TaskListDataModel getListOfficialRedPacketTask() {
        return getRedPackageTask();
    }

    @Override
    public boolean isMasterSwitchIsOpen() {
        return isMasterSwitchOn();
    }

    @Override
    public int getUserFreeze() {
        return getFreezeState();
    }

    @Override
    public void setFetchTaskListInterval(long fetchTaskListInterval) {
        setFetchInterval(fetchTaskListInterval);
    }

    @Override
    public void setIsForceFetchTaskListOpen(int isOpen) {
        setForceFetchOpen(isOpen);
    }

    @Override
    public void tryFetchTaskList() {
        refreshIfNeeded();
    }

    @Override
    public void updateOfficialRedPacketScrolledRolls(DoTaskDataModel data) {
        updateScrolledRolls(data);
    }

    @Override
    public void updateOfficialRedPacketTaskState(RedPackageRewardModel officialReward) {
        applyRedPackageReward(officialReward);
    }

    @Override
    public void updateOfficialRedPacketTaskTips(RedPackageRewardModel officialReward) {
        handleRedPackageTip(officialReward);
    }

    @Override
    public void clearListOfficialRedPacketTask() {
        clearRedPackageTask();
    }

    @Override
    public void fetchTaskListInNewsChannelFragmentOnResume() {
        onWheelFinished();
    }

    @Override
    public void fetchTaskListNoClearData(boolean forceRefresh) {
        fetchTaskList(forceRefresh);
    }
}
