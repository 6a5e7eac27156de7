// Stand-in for the app's news API server (v1/apiNews/..., V2/apiConfig/...): endpoints over the
// seeded data.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class NewsRoutes {

    static void register() {
        ApiServer.route("/v1/apiNews/getChannelList", NewsRoutes::channelList);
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
}
