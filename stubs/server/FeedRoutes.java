// Stand-in for the app's news API server, feed side (v2/apiNews/...): the jokes feed over the
// seeded jokes, the vertical video feed over the seeded video channel.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class FeedRoutes {

    static void register() {
        ApiServer.route("/v2/apiNews/getRecomDuanZi", FeedRoutes::jokes);
        ApiServer.route("/v2/apiNews/getNextRecomVideo", FeedRoutes::videos);
        ApiServer.route("/v2/apiNews/getFlowRecomVideo", FeedRoutes::videos);
    }

    /**
     * The video feed after the video it was opened from: the video channel's items (news_list.json,
     * "shipin") less that video (the item's rowkey), a page at a time. Each answer's callbackPara,
     * which the app sends back, names how many of them the feed has been given and the opened
     * video, so the feed's next page (getFlowRecomVideo) and the recommendations for the video
     * playing (getNextRecomVideo) both go on after the ones given. Without it, the opened video is
     * data's videoId and data's pageNo names the page.
     */
    private static String videos(ApiServer.Request request) {
        JsonObject data = ApiServer.data("news_list").getAsJsonObject();
        JsonObject params = request.newsData();
        int page = params.has("pageNo") ? parseInt(params.get("pageNo").getAsString(), 1) : 1;
        int size = data.get("pageSize").getAsInt();
        String given = request.field("callbackPara") == null ? "" : request.field("callbackPara");
        int split = given.indexOf(':');
        int from = split < 0 ? Math.max(page - 1, 0) * size : parseInt(given.substring(0, split), 0);
        String openedId = split >= 0 ? given.substring(split + 1)
                : params.has("videoId") ? params.get("videoId").getAsString() : "";
        JsonArray all = new JsonArray();
        for (JsonElement video : data.getAsJsonObject("channels").getAsJsonArray("shipin")) {
            JsonObject item = video.getAsJsonObject();
            if (!item.has("rowkey") || !openedId.equals(item.get("rowkey").getAsString())) {
                all.add(item);
            }
        }
        String next = Math.max(from, Math.min(from + size, all.size())) + ":" + openedId;
        return page(all, from, size, page, "video_" + page, next);
    }

    /**
     * One page of the jokes feed after the joke it was opened from: the request's data names the
     * page (pageNo, from 1) and that joke (newsId, left out of the feed); passback carries the next
     * page's number. A page past the end is empty.
     */
    private static String jokes(ApiServer.Request request) {
        JsonObject data = ApiServer.data("jokes").getAsJsonObject();
        JsonObject params = request.newsData();
        int page = params.has("pageNo") ? parseInt(params.get("pageNo").getAsString(), 1) : 1;
        String openedId = params.has("newsId") ? params.get("newsId").getAsString() : "";
        int size = data.get("pageSize").getAsInt();
        JsonArray all = new JsonArray();
        for (JsonElement joke : data.getAsJsonArray("jokes")) {
            if (!openedId.equals(joke.getAsJsonObject().get("rowkey").getAsString())) {
                // the key the reading task counts a joke by
                JsonObject item = joke.getAsJsonObject().deepCopy();
                item.add("taskKey", item.get("rowkey"));
                all.add(item);
            }
        }
        return page(all, Math.max(page - 1, 0) * size, size, page, "duanzi_" + page, null);
    }

    /**
     * The news answer holding the page of the items from the index given (pages from 1); passback
     * names the next page, callbackPara (when given) where the next one starts.
     */
    private static String page(JsonArray all, int from, int size, int page, String groupId, String callbackPara) {
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            items.add(all.get(i).deepCopy());
        }
        JsonObject list = new JsonObject();
        list.add("data", items);
        list.addProperty("passback", String.valueOf(page + 1));
        if (callbackPara != null) {
            list.addProperty("callbackPara", callbackPara);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("groupId", groupId);
        answer.add("newsList", list);
        return ApiServer.newsAnswer(answer);
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
