// Stand-in for the news API's task endpoints (v1/apiTask/..., video log): it keeps each user's
// daily task progress in memory, seeded from data/tasks.json, and adds the coins of a finished
// task to the user's balance in users.json by the task's rules. It also runs the home time reward
// (/apiv1/task/getTimeReward): steps a cool-down apart, each claimed once for its coins.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class TaskRoutes {
    static final int CODE_SUCCESS = 10000;
    static final int CODE_TOO_FREQUENTLY = 10010;
    static final int CODE_COUNT_LIMIT = 10007;
    static final int CODE_SINGLE_NEWS_LIMIT = 10019;
    static final int CODE_USER_FREEZE = 10016;
    static final int CODE_NO_TASK = 10015;
    static final int CODE_NOT_LOGIN = 10001;

    /** Per user: the day and, per task, the times finished today, the last finish and per content. */
    private static final Map<String, Progress> PROGRESS = new HashMap<>();
    /** Played-video logs as the app reported them, newest last. */
    static final JsonArray VIDEO_LOGS = new JsonArray();

    static void register() {
        ApiServer.route("/v1/apiTask/getTaskList", TaskRoutes::taskList);
        ApiServer.route("/v1/apiTask/finishTask", TaskRoutes::finishTask);
        ApiServer.route("/v1/apiReport/reportVideoLog", TaskRoutes::videoLog);
        ApiServer.route("/v2/apiReport/log", request -> answer(CODE_SUCCESS, "", new JsonObject()));
        ApiServer.route("/apiv1/task/getTimeReward", TaskRoutes::getTimeReward);
    }

    static final int TIME_REWARD_FORBIDDEN = 101;
    static final int TIME_REWARD_NONE = 404;
    static final int TIME_REWARD_NOT_LOGIN = 408;
    static final int TIME_REWARD_NOT_READY = 409;

    /** Per user: today's time-reward step and when it may be claimed. */
    private static final Map<String, TimeReward> TIME_REWARDS = new HashMap<>();

    private static final class TimeReward {
        LocalDate day = LocalDate.now();
        int step;
        long readyAt;
    }

    /** The user's time reward of today, begun from the user's seeded step and cool-down. */
    private static synchronized TimeReward timeReward(JsonObject user, JsonObject seed) {
        String passId = user.get("passid").getAsString();
        TimeReward reward = TIME_REWARDS.get(passId);
        if (reward == null || !reward.day.equals(LocalDate.now())) {
            boolean first = reward == null;
            reward = new TimeReward();
            reward.step = first ? seed.get("stepNum").getAsInt() : 1;
            reward.readyAt = System.currentTimeMillis() + (first ? seed.get("cdSeconds").getAsLong() * 1000 : 0);
            TIME_REWARDS.put(passId, reward);
        }
        return reward;
    }

    /**
     * The time reward as the app reads it: counting down (isReceived 0, seconds left), ready
     * (isReceived 1, the step's coins) or all steps taken today (isReceived 2, seconds to
     * tomorrow).
     */
    static synchronized JsonObject timeRewardState(JsonObject user, JsonObject seed) {
        JsonObject config = ApiServer.data("tasks").getAsJsonObject().getAsJsonObject("timeReward");
        JsonArray coins = config.getAsJsonArray("coins");
        TimeReward reward = timeReward(user, seed);
        long now = System.currentTimeMillis();
        JsonObject state = new JsonObject();
        state.addProperty("stepNum", reward.step);
        if (reward.step > coins.size()) {
            long midnight = LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault())
                    .toInstant().toEpochMilli();
            state.addProperty("cdSeconds", (midnight - now) / 1000);
            state.addProperty("isReceived", 2);
            state.addProperty("receivedAmount", 0);
        } else {
            state.addProperty("cdSeconds", Math.max(0, (reward.readyAt - now + 999) / 1000));
            state.addProperty("isReceived", now >= reward.readyAt ? 1 : 0);
            state.addProperty("receivedAmount", coins.get(reward.step - 1).getAsInt());
        }
        return state;
    }

    /**
     * Claims the time reward once it is ready: its coins go onto the balance and the next step
     * starts its cool-down; the answer carries the configured full-screen ad, if any. A guest, a
     * frozen user, a user without the reward and a claim before the reward is ready are refused
     * with the codes the app handles.
     */
    private static String getTimeReward(ApiServer.Request request) {
        JsonObject user = AppRoutes.user(request);
        if (!user.has("passid") || user.get("passid").getAsString().isEmpty()) {
            return ApiServer.appError(TIME_REWARD_NOT_LOGIN, "请先登录");
        }
        if (freeze(user) == 2) {
            return ApiServer.appError(TIME_REWARD_FORBIDDEN, "账号异常，暂时无法领取奖励");
        }
        JsonObject info = user.getAsJsonObject("taskInfo");
        if (!info.has("timeReward")) {
            return ApiServer.appError(TIME_REWARD_NONE, "时段奖励已结束");
        }
        JsonObject config = ApiServer.data("tasks").getAsJsonObject().getAsJsonObject("timeReward");
        JsonObject earned = new JsonObject();
        synchronized (TaskRoutes.class) {
            JsonObject state = timeRewardState(user, info.getAsJsonObject("timeReward"));
            if (state.get("isReceived").getAsInt() != 1) {
                return ApiServer.appError(TIME_REWARD_NOT_READY, "奖励已领取，请稍后再来");
            }
            int coin = state.get("receivedAmount").getAsInt();
            TimeReward reward = TIME_REWARDS.get(user.get("passid").getAsString());
            reward.step++;
            reward.readyAt = System.currentTimeMillis() + config.get("cdSeconds").getAsLong() * 1000;
            int gold = info.get("gold").getAsInt() + coin;
            info.addProperty("gold", gold);
            info.addProperty("todayGold", info.get("todayGold").getAsInt() + coin);
            earned.addProperty("goldAmount", coin);
            earned.addProperty("gold", gold);
            earned.addProperty("adType", config.get("adType").getAsInt());
            earned.addProperty("moduleAdSwitch", config.get("moduleAdSwitch").getAsInt());
            if (config.has("fullScreenAd")) {
                earned.add("fullScreenAd", config.get("fullScreenAd").deepCopy());
            }
            earned.add("timeReward", timeRewardState(user, info.getAsJsonObject("timeReward")));
        }
        return ApiServer.appAnswer(earned);
    }

    private static final class Progress {
        LocalDate day = LocalDate.now();
        final Map<Integer, Integer> finished = new HashMap<>();
        final Map<Integer, Long> lastFinish = new HashMap<>();
        final Map<String, Integer> perContent = new HashMap<>();
        /** Reading / video rings turned towards the next official red package. */
        int redPackageRolls;
    }

    /** The user named by the request's passid, or null for a guest. */
    static JsonObject user(JsonObject data) {
        JsonElement passId = data.get("passid");
        if (passId == null || passId.getAsString().isEmpty()) {
            return null;
        }
        for (JsonElement element : ApiServer.data("users").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (passId.getAsString().equals(user.get("passid").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private static synchronized Progress progress(String passId) {
        Progress progress = PROGRESS.computeIfAbsent(passId, k -> new Progress());
        if (!progress.day.equals(LocalDate.now())) {
            progress = new Progress();
            PROGRESS.put(passId, progress);
        }
        return progress;
    }

    private static JsonObject taskDef(int taskId) {
        for (JsonElement element : ApiServer.data("tasks").getAsJsonObject().getAsJsonArray("taskList")) {
            if (element.getAsJsonObject().get("taskId").getAsInt() == taskId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static int freeze(JsonObject user) {
        return user != null && user.has("freeze") ? user.get("freeze").getAsInt() : 1;
    }

    /** The task list with the user's progress of today; a guest sees the tasks not started. */
    private static String taskList(ApiServer.Request request) {
        JsonObject data = request.newsData();
        JsonObject user = user(data);
        Progress progress = user == null ? new Progress() : progress(user.get("passid").getAsString());
        JsonObject seed = ApiServer.data("tasks").getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("versionNum", seed.get("versionNum").getAsInt());
        answer.addProperty("isNewUser", user != null && user.has("isNewUser") ? user.get("isNewUser").getAsInt() : 0);
        answer.add("switchList", seed.get("switchList").deepCopy());
        JsonObject league = new JsonObject();
        league.addProperty("freeze", freeze(user));
        answer.add("starLeagueInfo", league);
        JsonArray list = new JsonArray();
        synchronized (TaskRoutes.class) {
            for (JsonElement element : seed.getAsJsonArray("taskList")) {
                JsonObject task = element.getAsJsonObject().deepCopy();
                int done = progress.finished.getOrDefault(task.get("taskId").getAsInt(), 0);
                task.addProperty("finishedTimes", done);
                task.addProperty("isFinished", done >= task.get("maxTimes").getAsInt() ? 1 : 0);
                if (task.get("taskId").getAsInt() == RED_PACKAGE_TASK_ID) {
                    task.getAsJsonObject("rules").addProperty("scrolledRolls", progress.redPackageRolls);
                }
                list.add(task);
            }
        }
        answer.add("taskList", list);
        return answer(CODE_SUCCESS, "", answer);
    }

    /**
     * Finishes a task once: a guest, a frozen user, a task done for today, a content rewarded its
     * maximum times or a second finish within the task's read time is refused with its code;
     * otherwise the task's coins go onto the user's balance and the new balance is reported.
     */
    private static String finishTask(ApiServer.Request request) {
        JsonObject data = request.newsData();
        JsonObject user = user(data);
        if (user == null) {
            return answer(CODE_NOT_LOGIN, "请先登录", null);
        }
        JsonObject task = data.has("taskId") ? taskDef(data.get("taskId").getAsInt()) : null;
        if (task == null) {
            return answer(CODE_NO_TASK, "任务不存在", null);
        }
        int taskId = task.get("taskId").getAsInt();
        JsonObject result = new JsonObject();
        result.addProperty("taskId", taskId);
        if (freeze(user) == 2) {
            result.addProperty("freeze", 2);
            return answer(CODE_USER_FREEZE, "账号异常，暂时无法领取金币", result);
        }
        String contentId = data.has("contentId") ? data.get("contentId").getAsString() : "";
        JsonObject rules = task.getAsJsonObject("rules");
        long now = System.currentTimeMillis();
        synchronized (TaskRoutes.class) {
            Progress progress = progress(user.get("passid").getAsString());
            int done = progress.finished.getOrDefault(taskId, 0);
            if (done >= task.get("maxTimes").getAsInt()) {
                return answer(CODE_COUNT_LIMIT, "今日任务已完成", result);
            }
            String contentKey = taskId + ":" + contentId;
            if (progress.perContent.getOrDefault(contentKey, 0) >= rules.get("maxTimes").getAsInt()) {
                return answer(CODE_SINGLE_NEWS_LIMIT, "该内容奖励次数已达上限", result);
            }
            Long last = progress.lastFinish.get(taskId);
            if (last != null && now - last < rules.get("readTime").getAsLong() * 1000) {
                return answer(CODE_TOO_FREQUENTLY, "领取太频繁，请稍后再试", result);
            }
            int coin = task.get("goldCoin").getAsInt();
            done++;
            progress.finished.put(taskId, done);
            progress.lastFinish.put(taskId, now);
            progress.perContent.merge(contentKey, 1, Integer::sum);
            SpeedRoutes.onTaskFinished(user.get("passid").getAsString(), taskId);
            JsonObject info = user.getAsJsonObject("taskInfo");
            int gold = info.get("gold").getAsInt() + coin;
            info.addProperty("gold", gold);
            info.addProperty("todayGold", info.get("todayGold").getAsInt() + coin);
            result.addProperty("goldCoin", coin);
            result.addProperty("gold", gold);
            result.addProperty("finishedTimes", done);
            result.addProperty("isFinished", done >= task.get("maxTimes").getAsInt() ? 1 : 0);
            result.addProperty("imgUrl", task.get("imgUrl").getAsString());
            result.addProperty("coinMulti", 1);
            result.addProperty("freeze", 1);
            redPackageRoll(info, progress, taskId, result);
        }
        return answer(CODE_SUCCESS, "", result);
    }

    static final int RED_PACKAGE_TASK_ID = 7;

    /**
     * A finished reading or video ring turns the official red package on by one roll; the roll
     * that reaches its target opens it: its coins go onto the balance once (up to the red
     * package's times a day) and the next round starts. The answer carries the rolls and, on
     * opening, the red package's reward.
     */
    private static void redPackageRoll(JsonObject info, Progress progress, int taskId, JsonObject result) {
        JsonObject redPackage = taskDef(RED_PACKAGE_TASK_ID);
        boolean rolls = false;
        for (JsonElement id : redPackage.getAsJsonArray("rollTaskIds")) {
            rolls |= id.getAsInt() == taskId;
        }
        int opened = progress.finished.getOrDefault(RED_PACKAGE_TASK_ID, 0);
        int maxTimes = redPackage.get("maxTimes").getAsInt();
        if (!rolls || opened >= maxTimes) {
            return;
        }
        JsonObject rules = redPackage.getAsJsonObject("rules");
        progress.redPackageRolls++;
        JsonObject reward = new JsonObject();
        if (progress.redPackageRolls >= rules.get("nextTaskRolls").getAsInt()) {
            int coin = redPackage.get("goldCoin").getAsInt();
            opened++;
            progress.finished.put(RED_PACKAGE_TASK_ID, opened);
            progress.redPackageRolls = 0;
            int gold = info.get("gold").getAsInt() + coin;
            info.addProperty("gold", gold);
            info.addProperty("todayGold", info.get("todayGold").getAsInt() + coin);
            result.addProperty("gold", gold);
            reward.addProperty("goldCoin", coin);
            reward.addProperty("goldTips", "金币");
        } else {
            reward.addProperty("goldCoin", 0);
        }
        reward.addProperty("isFinished", opened >= maxTimes ? 1 : 0);
        reward.addProperty("finishedTimes", opened);
        reward.addProperty("isNextSurprise", rules.get("isNextTaskSurprise").getAsInt());
        reward.addProperty("nextTaskRolls", rules.get("nextTaskRolls").getAsInt());
        reward.addProperty("officialAlertTip", rules.get("officialAlertTip").getAsString());
        reward.addProperty("officialRedPacketTips", rules.get("officialRedPacketTips").getAsString());
        result.addProperty("scrolledRolls", progress.redPackageRolls);
        result.add("officialReward", reward);
    }

    private static String videoLog(ApiServer.Request request) {
        synchronized (VIDEO_LOGS) {
            VIDEO_LOGS.add(request.newsData());
        }
        return answer(CODE_SUCCESS, "", new JsonObject());
    }

    /** A task answer: stat 1 with the task's sub code and message. */
    static String answer(int subCode, String subMsg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("stat", 1);
        answer.addProperty("subCode", subCode);
        answer.addProperty("subMsg", subMsg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer.toString();
    }
}
