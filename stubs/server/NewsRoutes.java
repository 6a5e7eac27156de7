// Stand-in for the app's news API server (v1/apiNews/..., V2/apiConfig/...): endpoints over the
// seeded data; the news config (share summary scripts, share guide) from data/news_config.json;
// the seed's pictures ({host}/static/img/... in the news lists and the start-up config), each a
// plain PNG as the popups' picture.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NewsRoutes {

    static void register() {
        Matcher picture = Pattern.compile("\\{host}(/static/img/[^\"]+)")
                .matcher(ApiServer.data("news_list").toString() + ApiServer.data("startup"));
        while (picture.find()) {
            ApiServer.route(picture.group(1), BoxRoutes::popupImage);
        }
        ApiServer.route("/v1/apiNews/getChannelList", NewsRoutes::channelList);
        ApiServer.route("/V2/ApiNews/getChannel", NewsRoutes::channelList);
        ApiServer.route("/v1/apiNews/getNewsList", NewsRoutes::newsList);
        ApiServer.route("/V2/apiConfig/getCityConfig", NewsRoutes::cityConfig);
        ApiServer.route("/V2/apiConfig/getCityInfo", NewsRoutes::cityInfo);
        ApiServer.route("/v1/apiNews/getDownloadRule", NewsRoutes::downloadRule);
        ApiServer.route("/V2/apiConfig/getConfig", request -> ApiServer.newsAnswer(ApiServer.data("news_config")));
    }

    /**
     * The channel list of the media the request names, with the info of the city it names
     * (none when it names no known city).
     */
    private static String channelList(ApiServer.Request request) {
        JsonObject data = ApiServer.data("channels").getAsJsonObject();
        JsonObject params = request.newsData();
        JsonObject media = data.getAsJsonObject("media");
        String mediaId = params.has("mediaId") ? params.get("mediaId").getAsString() : "";
        JsonObject channels = media.has(mediaId) ? media.getAsJsonObject(mediaId) : media.getAsJsonObject("default");
        JsonObject answer = new JsonObject();
        answer.add("newsChannel", channels.deepCopy());
        if (params.has("cityId")) {
            String cityId = params.get("cityId").getAsString();
            for (JsonElement city : data.getAsJsonArray("cities")) {
                if (cityId.equals(city.getAsJsonObject().get("cityId").getAsString())) {
                    answer.add("cityInfo", city.deepCopy());
                }
            }
        }
        return ApiServer.newsAnswer(answer);
    }

    /**
     * One page of a channel's list: the request's type names the channel, its pageno (from 1) the
     * page (the seed's page size; pageNum counts the pages the app has fetched, not a size). An
     * unknown channel or a page past the end gives an empty list; passback carries the next page's
     * number, callbackPara where the next page starts. The app keeps callbackPara per channel, so
     * a request that carries one (also a second page of the channel, as the small-video tab and
     * sub-tab are) goes on from there.
     */
    private static String newsList(ApiServer.Request request) {
        JsonObject data = ApiServer.data("news_list").getAsJsonObject();
        String type = request.field("type") == null ? "" : request.field("type");
        int page = parseInt(request.field("pageno"), 1);
        int size = data.get("pageSize").getAsInt();
        JsonObject channels = data.getAsJsonObject("channels");
        JsonArray all = channels.has(type) ? channels.getAsJsonArray(type) : new JsonArray();
        JsonArray items = new JsonArray();
        int from = parseInt(request.field("callbackPara"), Math.max(page - 1, 0) * size);
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            items.add(all.get(i).deepCopy());
        }
        JsonObject list = new JsonObject();
        list.add("data", items);
        list.addProperty("passback", String.valueOf(page + 1));
        list.addProperty("callbackPara", String.valueOf(from + items.size()));
        JsonObject answer = new JsonObject();
        answer.addProperty("groupId", type + "_" + page);
        answer.add("newsList", list);
        return ApiServer.newsAnswer(answer);
    }

    /**
     * Every city, and the hot cities the seed names.
     */
    private static String cityConfig(ApiServer.Request request) {
        JsonObject data = ApiServer.data("channels").getAsJsonObject();
        JsonArray cities = data.getAsJsonArray("cities");
        JsonArray hot = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("hotCities")) {
            JsonObject city = findCity(cities, id.getAsString());
            if (city != null) {
                hot.add(city.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("allCities", cities.deepCopy());
        answer.add("hotCities", hot);
        return ApiServer.newsAnswer(answer);
    }

    /**
     * The city the request names by cityId; without one, the seed's first city (where the device
     * is taken to be). An unknown id answers with an error code.
     */
    private static String cityInfo(ApiServer.Request request) {
        JsonArray cities = ApiServer.data("channels").getAsJsonObject().getAsJsonArray("cities");
        JsonObject params = request.newsData();
        JsonObject city = params.has("cityId") ? findCity(cities, params.get("cityId").getAsString())
                : cities.get(0).getAsJsonObject();
        if (city == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no such city");
            return answer.toString();
        }
        return ApiServer.newsAnswer(city.deepCopy());
    }

    /**
     * The guide rules (open-app dialog, download dialog and button, floating red package) of the
     * media the request names, else the default ones.
     */
    private static String downloadRule(ApiServer.Request request) {
        JsonObject media = ApiServer.data("guide_rule").getAsJsonObject().getAsJsonObject("media");
        JsonObject params = request.newsData();
        String mediaId = params.has("mediaId") ? params.get("mediaId").getAsString() : "";
        JsonObject rule = media.has(mediaId) ? media.getAsJsonObject(mediaId) : media.getAsJsonObject("default");
        return ApiServer.newsAnswer(rule.deepCopy());
    }

    private static JsonObject findCity(JsonArray cities, String cityId) {
        for (JsonElement city : cities) {
            if (cityId.equals(city.getAsJsonObject().get("cityId").getAsString())) {
                return city.getAsJsonObject();
            }
        }
        return null;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
