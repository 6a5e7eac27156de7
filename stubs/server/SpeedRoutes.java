// Stand-in for the news API's reading speed-up endpoints (accelerate/...): per user and day it
// keeps the speed-ups taken (one per reward video watched, up to "dailyTimes") and how many of
// the current speed-up's faster readings are used. A speed-up gives "maxTimes" reading rewards at
// the shorter ring time "wheelTime"; each finished reading task counts one (TaskRoutes tells).
// The speed-up config (its texts and the reward-video link) is data/startup.json's "speedConf".
package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class SpeedRoutes {
    static final int FINISHED_NOT_SPEEDING = 1;
    static final int FINISHED_SPEEDING = 2;

    private static final Map<String, Speed> SPEEDS = new HashMap<>();

    private static final class Speed {
        LocalDate day = LocalDate.now();
        int taken;
        boolean active;
        int used;
    }

    static void register() {
        ApiServer.route("/accelerate/getUserReadAccInfo", SpeedRoutes::speedInfo);
        ApiServer.route("/accelerate/readAccelerate", SpeedRoutes::readAccelerate);
        ApiServer.route("/accelerate/getAccelerateConf", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.addProperty("msg", "");
            JsonObject data = new JsonObject();
            data.add("speedConf", ApiServer.data("startup").getAsJsonObject().get("speedConf"));
            answer.add("data", data);
            return answer.toString();
        });
    }

    private static JsonObject config() {
        return ApiServer.data("tasks").getAsJsonObject().getAsJsonObject("speed");
    }

    private static synchronized Speed speed(String passId) {
        Speed speed = SPEEDS.get(passId);
        if (speed == null || !speed.day.equals(LocalDate.now())) {
            speed = new Speed();
            SPEEDS.put(passId, speed);
        }
        return speed;
    }

    /** The speed info as the app reads it: counts only while a speed-up runs. */
    private static synchronized JsonObject state(Speed speed) {
        JsonObject config = config();
        JsonObject state = new JsonObject();
        state.addProperty("currentFinished", speed.active ? FINISHED_SPEEDING : FINISHED_NOT_SPEEDING);
        state.addProperty("currentFinishTimes", speed.active ? speed.used : 0);
        state.addProperty("currentMaxTimes", speed.active ? config.get("maxTimes").getAsInt() : 0);
        state.addProperty("wheelTime", config.get("wheelTime").getAsInt());
        return state;
    }

    private static String speedInfo(ApiServer.Request request) {
        JsonObject user = TaskRoutes.user(request.newsData());
        if (user == null) {
            return TaskRoutes.answer(TaskRoutes.CODE_NOT_LOGIN, "请先登录", null);
        }
        return TaskRoutes.answer(TaskRoutes.CODE_SUCCESS, "", state(speed(user.get("passid").getAsString())));
    }

    /**
     * A reward video was watched: starts a speed-up. A guest, a frozen user, a user whose
     * speed-up still runs and one who took today's speed-ups are refused (no data).
     */
    private static String readAccelerate(ApiServer.Request request) {
        JsonObject user = TaskRoutes.user(request.newsData());
        if (user == null) {
            return TaskRoutes.answer(TaskRoutes.CODE_NOT_LOGIN, "请先登录", null);
        }
        if (TaskRoutes.freeze(user) == 2) {
            return TaskRoutes.answer(TaskRoutes.CODE_USER_FREEZE, "账号异常，暂时无法加速", null);
        }
        synchronized (SpeedRoutes.class) {
            Speed speed = speed(user.get("passid").getAsString());
            if (speed.active) {
                return TaskRoutes.answer(TaskRoutes.CODE_TOO_FREQUENTLY, "正在加速中", null);
            }
            if (speed.taken >= config().get("dailyTimes").getAsInt()) {
                return TaskRoutes.answer(TaskRoutes.CODE_COUNT_LIMIT, "今日加速次数已用完", null);
            }
            speed.taken++;
            speed.active = true;
            speed.used = 0;
            return TaskRoutes.answer(TaskRoutes.CODE_SUCCESS, "", state(speed));
        }
    }

    /** A reading task was rewarded: while a speed-up runs it uses one of its readings. */
    static synchronized void onTaskFinished(String passId, int taskId) {
        if (taskId != config().get("readTaskId").getAsInt()) {
            return;
        }
        Speed speed = speed(passId);
        if (speed.active && ++speed.used >= config().get("maxTimes").getAsInt()) {
            speed.active = false;
        }
    }
}
