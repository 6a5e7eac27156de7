// Stand-in for the app API's box task (/apiv1/task/boxTaskReward): per user and day the boxes of
// data/tasks.json "box" open one after another, each "afterSeconds" after the user's first box
// request of the day. A reward request adds the coins of every box that has opened and was not
// yet rewarded (each box once) and tells when the next one opens; a remind request (type 2) only
// tells of the next box. The home task status (/apiv1/task/homePage, /apiv1/task/newTaskReward)
// answers a logged-in user's novice / double reward state from data/tasks.json "homeStatus". The
// popup windows' config (/apiv1/cloud/windowConfig: operator popups per tab, novice guide,
// quit-stay dialog) comes from data/window_config.json, its images from /static/popup/image.png.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class BoxRoutes {
    static final int FINISH_NONE = 0;
    static final int FINISH_SOME = 1;
    static final int FINISH_ALL = 2;
    static final int NOT_LOGIN = 408;

    private static final Map<String, Boxes> BOXES = new HashMap<>();

    private static final class Boxes {
        LocalDate day = LocalDate.now();
        long firstRequest = System.currentTimeMillis();
        final Set<Integer> rewarded = new HashSet<>();
    }

    static void register() {
        ApiServer.route("/apiv1/task/boxTaskReward", BoxRoutes::boxTask);
        ApiServer.route("/apiv1/task/homePage", request -> homeStatus(request, "noviceTask", "doubleReward"));
        ApiServer.route("/apiv1/task/newTaskReward",
                request -> homeStatus(request, "noviceTask", "newTask", "doubleTaskBean"));
        ApiServer.route("/apiv1/cloud/windowConfig", request -> ApiServer.appAnswer(ApiServer.data("window_config")));
        ApiServer.route("/static/popup/image.png", BoxRoutes::popupImage);
    }

    /** A popup's picture: a plain 60x40 PNG. */
    static String popupImage(ApiServer.Request request) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpExchange exchange = request.exchange();
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
        return null;
    }

    private static String homeStatus(ApiServer.Request request, String... parts) {
        JsonObject user = AppRoutes.user(request);
        if (!user.has("passid") || user.get("passid").getAsString().isEmpty()) {
            return ApiServer.appError(NOT_LOGIN, "请先登录");
        }
        JsonObject status = ApiServer.data("tasks").getAsJsonObject().getAsJsonObject("homeStatus");
        JsonObject answer = new JsonObject();
        for (String part : parts) {
            answer.add(part, status.get(part).deepCopy());
        }
        return ApiServer.appAnswer(answer);
    }

    private static Boxes boxes(String passId) {
        Boxes boxes = BOXES.get(passId);
        if (boxes == null || !boxes.day.equals(LocalDate.now())) {
            boxes = new Boxes();
            BOXES.put(passId, boxes);
        }
        return boxes;
    }

    private static String boxTask(ApiServer.Request request) {
        JsonObject user = AppRoutes.user(request);
        if (!user.has("passid") || user.get("passid").getAsString().isEmpty()) {
            return ApiServer.appError(NOT_LOGIN, "请先登录");
        }
        JsonElement type = request.extraParams().get("type");
        String field = request.field("type");
        boolean remind = (type != null && type.getAsInt() == 2) || "2".equals(field);
        JsonObject config = ApiServer.data("tasks").getAsJsonObject().getAsJsonObject("box");
        JsonArray all = config.getAsJsonArray("boxes");
        JsonObject answer = new JsonObject();
        synchronized (BoxRoutes.class) {
            Boxes boxes = boxes(user.get("passid").getAsString());
            long elapsed = (System.currentTimeMillis() - boxes.firstRequest) / 1000;
            JsonArray rewards = new JsonArray();
            long nextLeft = -1;
            for (JsonElement element : all) {
                JsonObject box = element.getAsJsonObject();
                int step = box.get("step").getAsInt();
                long after = box.get("afterSeconds").getAsLong();
                if (after > elapsed) {
                    nextLeft = nextLeft < 0 ? after - elapsed : Math.min(nextLeft, after - elapsed);
                } else if (!remind && boxes.rewarded.add(step)) {
                    int coin = box.get("gold").getAsInt();
                    JsonObject info = user.getAsJsonObject("taskInfo");
                    info.addProperty("gold", info.get("gold").getAsInt() + coin);
                    info.addProperty("todayGold", info.get("todayGold").getAsInt() + coin);
                    JsonObject reward = new JsonObject();
                    reward.addProperty("step", step);
                    reward.addProperty("rewardGoldTitle", config.get("rewardGoldTitle").getAsString());
                    reward.addProperty("rewardGoldText", String.format(config.get("rewardGoldText").getAsString(), coin));
                    reward.addProperty("buttonText", config.get("buttonText").getAsString());
                    reward.addProperty("popupLink", "");
                    rewards.add(reward);
                }
            }
            int done = boxes.rewarded.size();
            answer.addProperty("finishStatus", done == all.size() ? FINISH_ALL : done == 0 ? FINISH_NONE : FINISH_SOME);
            answer.addProperty("nextBoxLeftTime", Math.max(0, nextLeft));
            answer.add("boxRewardList", rewards);
            JsonArray remindList = new JsonArray();
            if (remind && nextLeft >= 0) {
                JsonObject next = new JsonObject();
                next.addProperty("popupImage", "");
                next.addProperty("nextBoxTitle", config.get("nextBoxTitle").getAsString());
                next.addProperty("buttonText", config.get("buttonText").getAsString());
                JsonArray left = new JsonArray();
                left.add(String.format("%02d", nextLeft / 60));
                left.add(String.format("%02d", nextLeft % 60));
                next.add("nextBoxLeft", left);
                next.addProperty("sid", "box");
                next.addProperty("popupLink", "");
                remindList.add(next);
            }
            answer.add("boxRemindList", remindList);
        }
        return ApiServer.appAnswer(answer);
    }
}
