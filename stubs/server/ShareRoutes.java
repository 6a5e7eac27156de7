// Stand-in for the app's news API server, share part (news/share/report): counts the shares each
// user reports per news id for the run and answers with the user's count for that news.
package server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ShareRoutes {

    /** "user|newsId" → shares reported. */
    static final Map<String, AtomicInteger> SHARES = new ConcurrentHashMap<>();

    /** Shares of the news reported so far, by all users. */
    public static int shares(String newsId) {
        int count = 0;
        for (Map.Entry<String, AtomicInteger> entry : SHARES.entrySet()) {
            if (entry.getKey().endsWith("|" + newsId)) {
                count += entry.getValue().get();
            }
        }
        return count;
    }

    static void register() {
        ApiServer.route("/news/share/report", ShareRoutes::report);
    }

    private static String report(ApiServer.Request request) {
        JsonObject params = request.newsData();
        String newsId = params.has("newsId") ? params.get("newsId").getAsString() : "";
        if (newsId.isEmpty()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 400);
            answer.addProperty("msg", "no newsId");
            return answer.toString();
        }
        String user = params.has("passid") ? "p:" + params.get("passid").getAsString()
                : "d:" + request.field("commonUid");
        int count = SHARES.computeIfAbsent(user + "|" + newsId, k -> new AtomicInteger()).incrementAndGet();
        JsonObject data = new JsonObject();
        data.addProperty("newsId", newsId);
        data.addProperty("shareCount", count);
        return ApiServer.newsAnswer(data);
    }
}
