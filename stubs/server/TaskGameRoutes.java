// Stand-in for the app's web pages of the task centre's other parts: a page that opens an H5
// window over itself (opens it hidden, reveals it once it reports its load, hears of its close),
// and the game zone's game pages.
package server;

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
    }
}
