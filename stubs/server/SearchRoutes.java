// Stand-in for the news API's search endpoints (v1/apiHotWords/..., front/news/hotList): hot words
// with their display config, suggestions for the typed words and the hot list, over
// stubs/server/data/search.json; search results (V2/ApiNews/getSearchList) over news_list.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltarel.light2345.baseservice.config.ApiHost;

class SearchRoutes {
    private static final int MAX_SUGGESTIONS = 20;
    private static final int HOT_LIST_PAGE_SIZE = 10;

    static void register() {
        ApiServer.route("/v1/apiHotWords/getHotWords", request -> hotWords());
        ApiServer.route("/v1/apiHotWords/suggestWords", SearchRoutes::suggestWords);
        ApiServer.route("/front/news/hotList", SearchRoutes::hotList);
        ApiServer.route("/V2/ApiNews/getSearchList", SearchRoutes::searchList);
    }

    private static JsonObject data() {
        return ApiServer.data("search").getAsJsonObject();
    }

    private static String hotWords() {
        JsonObject answer = new JsonObject();
        answer.add("config", data().get("config").deepCopy());
        answer.add("list", data().get("hotWords").deepCopy());
        return ApiServer.newsAnswer(answer);
    }

    /**
     * The known words that start with the request's keyWords (then those that contain them), at
     * most 20.
     */
    private static String suggestWords(ApiServer.Request request) {
        JsonElement keyWords = request.newsData().get("keyWords");
        String typed = keyWords == null ? "" : keyWords.getAsString().trim();
        JsonArray list = new JsonArray();
        if (!typed.isEmpty()) {
            JsonArray words = data().getAsJsonArray("words");
            for (int pass = 0; pass < 2; pass++) {
                for (JsonElement element : words) {
                    String word = element.getAsString();
                    boolean match = pass == 0 ? word.startsWith(typed) : !word.startsWith(typed) && word.contains(typed);
                    if (match && list.size() < MAX_SUGGESTIONS) {
                        JsonObject entity = new JsonObject();
                        entity.addProperty("suggestWord", word);
                        list.add(entity);
                    }
                }
            }
        }
        return ApiServer.newsAnswer(list);
    }

    /**
     * The hot list's sources, each with one page of its news (the request's pageNo, from 1, ten a
     * page); every item's content is the news item's json as the app parses it (with the seed news'
     * label, if it has one), its link a news page of this server.
     */
    private static String hotList(ApiServer.Request request) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(request.field("pageNo")));
        } catch (Exception ignored) {
            // no page asked for: the first
        }
        long now = System.currentTimeMillis() / 1000;
        JsonArray sources = new JsonArray();
        for (JsonElement element : data().getAsJsonArray("hotList")) {
            JsonObject seed = element.getAsJsonObject();
            JsonObject source = seed.deepCopy();
            source.remove("news");
            source.addProperty("updateTime", now - 600);
            JsonArray titles = seed.getAsJsonArray("news");
            JsonArray news = new JsonArray();
            int from = (page - 1) * HOT_LIST_PAGE_SIZE;
            for (int i = from; i < Math.min(from + HOT_LIST_PAGE_SIZE, titles.size()); i++) {
                // a seed news is its title, or an object with its title and its label (hotIconText,
                // hotIconColor)
                JsonElement seedNews = titles.get(i);
                JsonObject content = seedNews.isJsonObject() ? seedNews.getAsJsonObject().deepCopy() : new JsonObject();
                String newsId = seed.get("thirdSource").getAsString() + "_" + (i + 1);
                content.addProperty("newsId", newsId);
                if (!seedNews.isJsonObject()) {
                    content.addProperty("title", seedNews.getAsString());
                }
                content.addProperty("newsUrl", ApiHost.Holder.getHost() + "/browser/page/news?id=" + newsId);
                content.add("newsCover", new JsonArray());
                content.addProperty("hotNum", String.valueOf((titles.size() - i) * 10000));
                JsonObject item = new JsonObject();
                item.addProperty("content", content.toString());
                news.add(item);
            }
            source.add("list", news);
            sources.add(source);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", sources);
        return ApiServer.newsAnswer(answer);
    }

    /**
     * The feed items (every channel of news_list.json) whose title contains the request's
     * searchWords, each once.
     */
    private static String searchList(ApiServer.Request request) {
        JsonElement searchWords = request.newsData().get("searchWords");
        String words = searchWords == null ? "" : searchWords.getAsString().trim();
        JsonObject answer = new JsonObject();
        answer.addProperty("groupId", "search_" + words);
        answer.add("itemList", newsWithTitle(words));
        return ApiServer.newsAnswer(answer);
    }

    /** The feed items (every channel of news_list.json) whose title contains the words, each once. */
    static JsonArray newsWithTitle(String words) {
        JsonArray items = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        if (!words.isEmpty()) {
            JsonObject channels = ApiServer.data("news_list").getAsJsonObject().getAsJsonObject("channels");
            for (String type : channels.keySet()) {
                for (JsonElement element : channels.getAsJsonArray(type)) {
                    JsonObject item = element.getAsJsonObject();
                    String title = item.has("topic") ? item.get("topic").getAsString() : "";
                    if (title.contains(words) && seen.add(item.get("rowkey").getAsString())) {
                        items.add(item.deepCopy());
                    }
                }
            }
        }
        return items;
    }
}
