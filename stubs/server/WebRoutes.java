// Stand-in for the app's web pages (task centre, tourist task page, "my" page, exchange, protocol,
// privacy, H5 window, game) and the game backend (game login info, passed-level reward), served from
// the API host the app's PopNewsUrl builds its page urls from. The pages are plain HTML that talk to
// the app through its bridges ("JsBridgeNative" / WebViewJavascriptBridge, "GameJs", "RewardVideo").
package server;

import com.beltemex.absservice.utils.PayloadEncoder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebRoutes {

    /** passid -> the game token issued to it */
    private static final Map<String, String> GAME_TOKENS = new ConcurrentHashMap<>();
    /** passid + game -> the highest level rewarded */
    private static final Map<String, Integer> REWARDED_LEVELS = new ConcurrentHashMap<>();

    /** The page's side of the bridge: registerHandler / callHandler over the app's native entry. */
    private static final String BRIDGE_JS = "<script>"
            + "window.WebViewJavascriptBridge={handlers:{},callbacks:{},seq:0,"
            + "registerHandler:function(n,h){this.handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var id='';if(cb){id='cb_'+(++this.seq);this.callbacks[id]=cb;}"
            + "window.JsBridgeNative&&JsBridgeNative.send(n,typeof d==='string'?d:JSON.stringify(d||{}),id);},"
            + "_handleMessageFromNative:function(m){var msg=JSON.parse(m);var h=this.handlers[msg.handlerName];"
            + "var out=document.getElementById('log');if(out){out.textContent+=msg.handlerName+' ';}"
            + "if(h){h(msg.data,function(r){if(msg.callbackId){JsBridgeNative.response(msg.callbackId,r||'');}});}},"
            + "_handleResponseFromNative:function(id,d){var cb=this.callbacks[id];delete this.callbacks[id];if(cb){cb(d);}}};"
            + "</script>";

    static void register() {
        ApiServer.route("/h5/task/center", request -> page("任务中心", "task",
                "WebViewJavascriptBridge.registerHandler('backHandle',function(d){});"
                        + "WebViewJavascriptBridge.registerHandler('onRecommendInfo',function(d){});"));
        ApiServer.route("/h5/task/tourist", request -> page("任务中心", "tourist", ""));
        ApiServer.route("/h5/user", request -> page("我的", "user",
                "WebViewJavascriptBridge.registerHandler('redEnvelopeRewardNotice',function(d){});"
                        + "WebViewJavascriptBridge.registerHandler('jsCallLoginSuccess',function(d){location.reload();});"));
        ApiServer.route("/h5/user/tourist", request -> page("我的", "user-tourist", ""));
        ApiServer.route("/h5/exchange", request -> page("兑换", "exchange", ""));
        ApiServer.route("/h5/protocol", request -> page("用户协议", "protocol", ""));
        ApiServer.route("/h5/privacy", request -> page("隐私政策", "privacy", ""));
        ApiServer.route("/h5/help", request -> page("帮助与反馈", "help", ""));
        ApiServer.route("/h5/window", request -> page("活动", "window",
                "WebViewJavascriptBridge.callHandler('sendWindowLoadResult',{result:true});"));
        ApiServer.route("/h5/game", request -> page("游戏", "game",
                "var t=window.GameJs?GameJs.getGameToken():'';document.getElementById('token').textContent=t;"
                        + "function onAdShowSuccess(){} function onAdShowFailed(){}"
                        + "function passLevel(l){GameJs.setGameData(JSON.stringify({level:l}));}"));
        ApiServer.route("/v1/apiGame/getGameInfo", WebRoutes::gameInfo);
        ApiServer.route("/v1/apiGame/getPassedReward", WebRoutes::passedReward);
    }

    static String page(String title, String name, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>" + BRIDGE_JS
                + "</head><body data-page=\"" + name + "\"><h1>" + title + "</h1><div id=\"token\"></div>"
                + "<div id=\"log\"></div><script>" + script + "</script></body></html>";
    }

    private static JsonObject data(ApiServer.Request request) {
        String json = PayloadEncoder.decode(request.field("data"));
        return json == null || json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    private static String passId(JsonObject data) {
        return data.has("passid") ? data.get("passid").getAsString() : "";
    }

    /**
     * The user's game token (one per passid, kept for the run) and the game's ad links; a tourist
     * gets none.
     */
    private static String gameInfo(ApiServer.Request request) {
        String passId = passId(data(request));
        if (passId.isEmpty() || "0".equals(passId)) {
            return ApiServer.appError(401, "未登录");
        }
        String token = GAME_TOKENS.computeIfAbsent(passId, id -> "gt_" + Long.toHexString(id.hashCode() * 31L + System.nanoTime()));
        JsonObject info = new JsonObject();
        info.addProperty("appId", "news-games");
        info.addProperty("gameToken", token);
        info.addProperty("uid", passId);
        info.addProperty("rewardVideoAdId", adLink("reward_video", "game_reward_video"));
        info.addProperty("interactionAdId", adLink("action_interstitle", "game_interaction"));
        info.addProperty("openGameAdId", adLink("fullScreen_video", "game_open"));
        JsonObject answer = new JsonObject();
        answer.add("gameinfo", info);
        return ApiServer.newsAnswer(answer);
    }

    /** The app's ad link that has the ad SDK show the ad of this kind (its deep-link action). */
    private static String adLink(String action, String id) {
        JsonObject data = new JsonObject();
        data.addProperty("action", action);
        data.addProperty("id", id);
        return "news2345://popnews/mobads/deeplinkRewardVideo?mobadsDeeplink="
                + URLEncoder.encode("mobads://com.beltemex:8888/deeplink?data=" + data, StandardCharsets.UTF_8);
    }

    /** A level passed above the best one rewarded so far earns a reward shown through its deeplink. */
    private static String passedReward(ApiServer.Request request) {
        JsonObject data = data(request);
        String passId = passId(data);
        String gameId = data.has("gameId") ? data.get("gameId").getAsString() : "";
        int level = data.has("gameLevel") ? data.get("gameLevel").getAsInt() : 0;
        JsonObject answer = new JsonObject();
        if (!passId.isEmpty() && !gameId.isEmpty() && level > 0) {
            String key = passId + "/" + gameId;
            int best = REWARDED_LEVELS.getOrDefault(key, 0);
            if (level > best) {
                REWARDED_LEVELS.put(key, level);
                JsonObject reward = new JsonObject();
                reward.addProperty("deeplink", "http://" + request.header("Host") + "/h5/game?reward=" + level);
                answer.add("reward", reward);
            }
        }
        return ApiServer.newsAnswer(answer);
    }
}
