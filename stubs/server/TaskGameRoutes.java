// Stand-in for the app's web pages of the task centre's other parts: a page that opens an H5
// window over itself (opens it hidden, reveals it once it reports its load, hears of its close),
// and the game zone's game pages and series game list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TaskGameRoutes {

    static void register() {
        ApiServer.route("/h5/window/host", request -> WebRoutes.page("活动入口", "window-host",
                "WebViewJavascriptBridge.registerHandler('javaCallJsH5WinLoadSuccess',function(d){"
                        + "WebViewJavascriptBridge.callHandler('revealWindow',d);});"
                        + "WebViewJavascriptBridge.registerHandler('javaCallJsH5WinClose',function(d){});"
                        + "WebViewJavascriptBridge.callHandler('openWindow',{url:location.origin+'/h5/window',windowType:'act'});"));
        // the game zone's page, as the task centre's game tab links it
        ApiServer.route("/h5/game/zone", request -> WebRoutes.page("游戏专区", "game-zone",
                "document.getElementById('log').textContent=location.search;"));
        ApiServer.route("/amusement/externalApi/seriesGameList", TaskGameRoutes::seriesGames);
    }

    /** The series the game zone's games belong to; the orchard opens once the farm is played. */
    private static String seriesGames(ApiServer.Request request) {
        String host = "http://" + request.header("Host") + "/h5/game/zone?gameCode=";
        JsonArray games = new JsonArray();
        games.add(game("2345zy_farm", "农场", host, 0, 1));
        games.add(game("2345zy_aquafarm", "鱼塘", host, 0, 0));
        games.add(game("2345zy_orchard", "果园", host, 1, 0));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("data", games);
        return answer.toString();
    }

    private static JsonObject game(String code, String name, String host, int lock, int resident) {
        JsonObject game = new JsonObject();
        game.addProperty("gameCode", code);
        game.addProperty("name", name);
        game.addProperty("link", host + code);
        game.addProperty("isLock", lock);
        game.addProperty("isResident", resident);
        if (lock == 1) {
            game.addProperty("unlockTip", "玩农场解锁");
        }
        return game;
    }
}
