// Stand-in for the app's news API server, detail page part (/front/news/detail,
// v2/apiNews/getNewsDetail, likes, favourites, watch history, the read-guide push card): articles
// seeded from data/news_detail.json and every feed item of data/news_list.json; likes, favourites and watch history are kept per user (the
// request's passid, else its device uid) for the run.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class DetailRoutes {

    /** user → the news ids (rowkeys) the user has favourited, in the order added. */
    private static final Map<String, Set<String>> FAVORITES = new ConcurrentHashMap<>();
    /** user → the news ids the user has read, in reading order. */
    private static final Map<String, Set<String>> WATCHED = new ConcurrentHashMap<>();
    /** user → the news ids the user likes. */
    private static final Map<String, Set<String>> LIKES = new ConcurrentHashMap<>();

    static void register() {
        ApiServer.route("/front/news/detail", DetailRoutes::detail);
        ApiServer.route("/v2/apiNews/getNewsDetail", DetailRoutes::recommend);
        ApiServer.route("/v2/apiBehavior/likeNews", request -> like(request, true));
        ApiServer.route("/v2/apiBehavior/unLikeNews", request -> like(request, false));
        ApiServer.route("/v1/apiCollect/reportFavNews", request -> favorite(request, true));
        ApiServer.route("/v1/apiCollect/cancelFavNews", request -> favorite(request, false));
        ApiServer.route("/v1/apiNews/getCollectList", DetailRoutes::collectList);
        ApiServer.route("/v2/apiBehavior/watchNews", DetailRoutes::watchNews);
        ApiServer.route("/v2/apiPush/getPushContent", DetailRoutes::pushContent);
    }

    /**
     * The article the request's data names by newsId, with this user's favourite and like state
     * (isCollect / isLike: 1 yes, 2 no) and its like count; an unknown id answers with no data.
     */
    private static String detail(ApiServer.Request request) {
        JsonObject params = request.newsData();
        String newsId = params.has("newsId") ? params.get("newsId").getAsString() : "";
        JsonObject article = article(newsId);
        return ApiServer.newsAnswer(article == null ? null : withUserState(article, user(request, params)));
    }

    /**
     * The related news of the article the request's data names (a seeded article's own list, else
     * other articles of its channel), and the related search words.
     */
    private static String recommend(ApiServer.Request request) {
        JsonObject params = request.newsData();
        String newsId = params.has("newsId") ? params.get("newsId").getAsString() : "";
        JsonObject article = article(newsId);
        JsonArray items = new JsonArray();
        if (article != null) {
            String user = user(request, params);
            JsonArray relatedIds = article.has("related") ? article.getAsJsonArray("related") : channelMates(article);
            for (JsonElement id : relatedIds) {
                JsonObject related = article(id.getAsString());
                if (related != null) {
                    items.add(withUserState(related, user));
                }
            }
        }
        JsonObject suggest = new JsonObject();
        suggest.add("itemList", items);
        suggest.addProperty("isNextPage", 0);
        JsonObject data = new JsonObject();
        data.addProperty("groupId", "detail_" + newsId);
        data.add("suggestNewsList", suggest);
        data.add("suggestTagList", article == null ? new JsonArray()
                : ApiServer.data("news_detail").getAsJsonObject().getAsJsonArray("suggestTags").deepCopy());
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }

    /** Likes or unlikes the newsId the request names for its user; the like count follows. */
    private static String like(ApiServer.Request request, boolean like) {
        JsonObject params = request.newsData();
        String newsId = params.has("newsId") ? params.get("newsId").getAsString() : request.field("newsId");
        JsonObject article = newsId == null ? null : article(newsId);
        if (article == null) {
            return error(404, "no such news");
        }
        Set<String> liked = LIKES.computeIfAbsent(user(request, params), u -> ConcurrentHashMap.newKeySet());
        boolean changed = like ? liked.add(newsId) : liked.remove(newsId);
        if (changed) {
            synchronized (article) {
                long count = article.get("likeCnt").getAsLong() + (like ? 1 : -1);
                article.addProperty("likeCnt", Math.max(count, 0));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("likeCnt", article.get("likeCnt").getAsLong());
        return ApiServer.newsAnswer(data);
    }

    /**
     * Adds or removes the favourites the request's reportData carries (items by rowkey) for its
     * user; answers with the user's favourite count.
     */
    private static String favorite(ApiServer.Request request, boolean add) {
        JsonObject params = request.newsData();
        String reportData = request.field("reportData");
        if (reportData == null || reportData.isEmpty()) {
            return error(400, "no reportData");
        }
        Set<String> favorites = FAVORITES.computeIfAbsent(user(request, params),
                u -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
        for (JsonElement item : JsonParser.parseString(reportData).getAsJsonArray()) {
            JsonObject news = item.getAsJsonObject();
            String id = news.has("rowkey") ? news.get("rowkey").getAsString() : null;
            if (id == null || id.isEmpty()) {
                continue;
            }
            if (add) {
                favorites.add(id);
            } else {
                favorites.remove(id);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", favorites.size());
        return ApiServer.newsAnswer(data);
    }

    /** The user's favourites, newest first, as full news items. */
    private static String collectList(ApiServer.Request request) {
        JsonObject params = request.newsData();
        String user = user(request, params);
        JsonArray items = new JsonArray();
        Set<String> favorites = FAVORITES.get(user);
        if (favorites != null) {
            String[] ids;
            synchronized (favorites) {
                ids = favorites.toArray(new String[0]);
            }
            for (int i = ids.length - 1; i >= 0; i--) {
                JsonObject article = article(ids[i]);
                if (article != null) {
                    items.add(withUserState(article, user));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", items);
        return ApiServer.newsAnswer(data);
    }

    /** Records that the request's user read the newsId it names; answers with how many they read. */
    private static String watchNews(ApiServer.Request request) {
        JsonObject params = request.newsData();
        String newsId = params.has("newsId") ? params.get("newsId").getAsString() : request.field("newsId");
        if (newsId == null || article(newsId) == null) {
            return error(404, "no such news");
        }
        Set<String> watched = WATCHED.computeIfAbsent(user(request, params),
                u -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
        watched.add(newsId);
        JsonObject data = new JsonObject();
        data.addProperty("count", watched.size());
        return ApiServer.newsAnswer(data);
    }

    /**
     * The read-guide card: the first seeded article this user has not read, with the card's
     * display rules from the seed; no data once every article is read.
     */
    private static String pushContent(ApiServer.Request request) {
        JsonObject params = request.newsData();
        Set<String> watched = WATCHED.get(user(request, params));
        JsonObject seed = ApiServer.data("news_detail").getAsJsonObject();
        JsonObject card = null;
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("articles").entrySet()) {
            if (watched != null && watched.contains(entry.getKey())) {
                continue;
            }
            JsonObject article = entry.getValue().getAsJsonObject();
            card = seed.getAsJsonObject("pushGuide").deepCopy();
            card.addProperty("newsId", entry.getKey());
            card.addProperty("title", article.get("topic").getAsString());
            card.addProperty("url", article.get("url").getAsString());
            break;
        }
        return ApiServer.newsAnswer(card);
    }

    /** A seeded article, else the feed item (any channel of news_list.json) with that rowkey. */
    private static JsonObject article(String newsId) {
        JsonObject articles = ApiServer.data("news_detail").getAsJsonObject().getAsJsonObject("articles");
        if (articles.has(newsId)) {
            return articles.getAsJsonObject(newsId);
        }
        JsonObject channels = ApiServer.data("news_list").getAsJsonObject().getAsJsonObject("channels");
        for (String type : channels.keySet()) {
            for (JsonElement element : channels.getAsJsonArray(type)) {
                JsonObject item = element.getAsJsonObject();
                if (item.has("rowkey") && newsId.equals(item.get("rowkey").getAsString())) {
                    synchronized (item) {
                        if (!item.has("likeCnt")) {
                            item.addProperty("likeCnt", 0);
                        }
                    }
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The ids of the other articles (no ads) of the channel a feed item is in that have its row
     * style, a page (news_list.json's pageSize) at most; none for an item of no channel.
     */
    private static JsonArray channelMates(JsonObject article) {
        JsonObject data = ApiServer.data("news_list").getAsJsonObject();
        JsonArray ids = new JsonArray();
        for (Map.Entry<String, JsonElement> channel : data.getAsJsonObject("channels").entrySet()) {
            if (!channel.getValue().getAsJsonArray().contains(article)) {
                continue;
            }
            for (JsonElement element : channel.getValue().getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                if (item != article && !item.has("isAd") && item.get("itemStyle").equals(article.get("itemStyle"))
                        && ids.size() < data.get("pageSize").getAsInt()) {
                    ids.add(item.get("rowkey"));
                }
            }
        }
        return ids;
    }

    private static JsonObject withUserState(JsonObject article, String user) {
        JsonObject copy;
        synchronized (article) {
            copy = article.deepCopy();
        }
        copy.remove("related");
        String id = copy.get("rowkey").getAsString();
        Set<String> favorites = FAVORITES.get(user);
        Set<String> liked = LIKES.get(user);
        copy.addProperty("isCollect", favorites != null && favorites.contains(id) ? 1 : 2);
        copy.addProperty("isLike", liked != null && liked.contains(id) ? 1 : 2);
        copy.addProperty("likeCntStr", String.valueOf(copy.get("likeCnt").getAsLong()));
        return copy;
    }

    /** The signed-in user's passid from the request's data, else the device's uid field. */
    private static String user(ApiServer.Request request, JsonObject params) {
        if (params.has("passid") && !params.get("passid").getAsString().isEmpty()) {
            return "p:" + params.get("passid").getAsString();
        }
        String uid = request.field("commonUid");
        return "d:" + (uid == null ? "" : uid);
    }

    private static String error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer.toString();
    }
}
