// Stand-in for the app's own API server (/apiv1/...): endpoints over the seeded data.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class AppRoutes {

    static void register() {
        ApiServer.route("/apiv1/cloud/startup", AppRoutes::startUp);
        ApiServer.route("/apiv1/cloud/mainPageConfig",
                request -> ApiServer.appAnswer(ApiServer.data("main_page_config")));
        ApiServer.route("/apiv1/task/index", request -> taskInfo(request, "taskInfo"));
        ApiServer.route("/apiv1/video/index", request -> taskInfo(request, "videoTaskInfo"));
        ApiServer.route("/apiv1/task/drainage",
                request -> ApiServer.appAnswer(ApiServer.data("guide_flow")));
    }

    /**
     * The start-up config; for a new user with the new-user part laid over it: the red packets on
     * a first start (type 1), the install reward on a later one.
     */
    private static String startUp(ApiServer.Request request) {
        JsonObject data = ApiServer.data("startup").getAsJsonObject();
        JsonObject config = data.getAsJsonObject("config").deepCopy();
        JsonElement type = request.extraParams().get("type");
        JsonElement newUser = user(request).get("isNewUser");
        if (newUser != null && newUser.getAsInt() == 1) {
            String part = type != null && type.getAsInt() == 1 ? "firstStart" : "nextStart";
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject(part).entrySet()) {
                config.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return ApiServer.appAnswer(config);
    }

    /**
     * The task info of the user the request names (by its token header or passid), else of a
     * guest. Without needTimeRewardAd=1 the time-reward ad config is left out; a user's time
     * reward is its state of now.
     */
    private static String taskInfo(ApiServer.Request request, String key) {
        JsonObject user = user(request);
        JsonObject info = user.getAsJsonObject(key).deepCopy();
        JsonObject extra = request.extraParams();
        JsonElement needAd = extra.get("needTimeRewardAd");
        if (needAd == null || needAd.getAsInt() != 1) {
            info.remove("timeRewardAd");
        }
        if (key.equals("taskInfo") && info.has("timeReward") && user.has("passid")
                && !user.get("passid").getAsString().isEmpty()) {
            info.add("timeReward", TaskRoutes.timeRewardState(user, info.getAsJsonObject("timeReward")));
        }
        return ApiServer.appAnswer(info);
    }

    static JsonObject user(ApiServer.Request request) {
        JsonObject users = ApiServer.data("users").getAsJsonObject();
        String token = request.header("token");
        String passId = passId(request);
        for (JsonElement element : users.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if ((token != null && token.equals(string(user, "token")))
                    || (passId != null && passId.equals(string(user, "passid")))) {
                return user;
            }
        }
        return users.getAsJsonObject("guest");
    }

    private static String passId(ApiServer.Request request) {
        JsonObject params = request.appParams();
        for (String part : new String[]{"extraParamJson", "commonParamJson"}) {
            JsonElement element = params.get(part);
            if (element != null && element.isJsonObject()) {
                String passId = string(element.getAsJsonObject(), "passid");
                if (passId != null && !passId.isEmpty()) {
                    return passId;
                }
            }
        }
        return null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
