// Stand-in for the app API's headline-tab endpoints: /apiv1/task/homeTopScroll, the top strip's
// entries ("kingkong": title, image, link, login need) from data/home_top_scroll.json, and the news
// API's news/dailyReport, the daily report list from data/daily_report.json; links pointed at this
// server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HeadlineRoutes {

    /** isChange of the daily report: the list is the one the client was given before. */
    private static final int DAILY_UNCHANGED = 2;

    static void register() {
        ApiServer.route("/apiv1/task/homeTopScroll", request -> ApiServer.appAnswer(ApiServer.data("home_top_scroll")));
        ApiServer.route("/news/dailyReport", HeadlineRoutes::dailyReport);
    }

    /**
     * The daily report: asked only whether it changed (onlyGetChange 1), the answer carries no
     * list; else the whole list, each entry's item as the json text the client parses by type.
     */
    private static String dailyReport(ApiServer.Request request) {
        JsonObject params = request.newsData();
        boolean onlyChange = params.has("onlyGetChange") && params.get("onlyGetChange").getAsInt() == 1;
        JsonArray list = new JsonArray();
        if (!onlyChange) {
            for (JsonElement entry : ApiServer.data("daily_report").getAsJsonObject().getAsJsonArray("dailyList")) {
                JsonObject item = entry.getAsJsonObject().deepCopy();
                JsonElement content = item.get("content");
                if (content.isJsonObject()) {
                    item.addProperty("content", content.toString());
                }
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isChange", DAILY_UNCHANGED);
        answer.add("dailyList", list);
        return ApiServer.newsAnswer(answer);
    }
}
