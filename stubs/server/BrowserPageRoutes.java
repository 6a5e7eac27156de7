// Stand-in for the web sites the browser opens and the app store it asks: a page with
// download links (browser_download_page.html), the files those links download (their text is the
// file's bytes; "delay" holds the answer back that many ms, as a slow site would), and the app
// store's one address (V10/appApi/index, the call named by "type", its "mobileInfo" sealed with the
// app's PayloadEncoder): replaceAppByUrl offers the store's copy of an app a url downloads
// (browser_store.json), the report calls are kept and counted; the search engine the start-up
// config names (browser/search: a result page of the news whose titles hold the words).
package server;

import com.beltemex.absservice.utils.PayloadEncoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltarel.light2345.baseservice.config.ApiHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrowserPageRoutes {
    /** The store calls received, as "type:packageName" (report calls) or "type:reqUrl". */
    public static final List<String> STORE_CALLS = new CopyOnWriteArrayList<>();

    /** The downloadable files: name and text. */
    private static final String[][] FILES = {
            {"notes.txt", "Trail notes: the river path is closed until Monday; take the ridge route.\n"},
            {"game.apk", "PK-original-game-package\n"},
            {"store.apk", "PK-store-copy-of-the-game\n"},
    };

    static void register() {
        ApiServer.route("/browser/page/download", request -> page("browser_download_page.html"));
        for (String[] file : FILES) {
            ApiServer.route("/browser/download/file/" + file[0], request -> {
                String delay = request.field("delay");
                if (delay != null) {
                    Thread.sleep(Long.parseLong(delay));
                }
                return file[1];
            });
        }
        ApiServer.route("/V10/appApi/index", BrowserPageRoutes::store);
        ApiServer.route("/browser/search", BrowserPageRoutes::searchPage);
    }

    /**
     * The search engine's result page for the request's "word": a link to the news page of each
     * news item whose title holds the words.
     */
    private static String searchPage(ApiServer.Request request) {
        String words = request.field("word") == null ? "" : request.field("word").trim();
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>")
                .append(escape(words)).append("</title></head>\n<body>\n");
        JsonArray found = SearchRoutes.newsWithTitle(words);
        for (JsonElement element : found) {
            JsonObject item = element.getAsJsonObject();
            html.append("<a href=\"/browser/page/news?id=").append(item.get("rowkey").getAsString()).append("\">")
                    .append(escape(item.get("topic").getAsString())).append("</a>\n");
        }
        if (found.size() == 0) {
            html.append("<p>No results</p>\n");
        }
        return html.append("</body>\n</html>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String store(ApiServer.Request request) {
        String type = request.field("type");
        String info = PayloadEncoder.decode(request.field("mobileInfo"));
        JsonObject call = info.isEmpty() ? new JsonObject() : JsonParser.parseString(info).getAsJsonObject();
        JsonObject data = new JsonObject();
        if ("replaceAppByUrl".equals(type)) {
            String reqUrl = call.getAsJsonObject("body").get("reqUrl").getAsString();
            STORE_CALLS.add(type + ":" + reqUrl);
            JsonObject head = new JsonObject();
            head.addProperty("replaceTag", false);
            JsonObject body = new JsonObject();
            for (JsonElement e : ApiServer.data("browser_store").getAsJsonObject().getAsJsonArray("replacements")) {
                JsonObject replacement = e.getAsJsonObject();
                if (reqUrl.equals(ApiHost.Holder.getBaseUrl() + replacement.get("reqUrl").getAsString())) {
                    JsonObject appInfo = replacement.getAsJsonObject("appInfo").deepCopy();
                    appInfo.addProperty("apkUrl", ApiHost.Holder.getBaseUrl() + appInfo.get("apkUrl").getAsString());
                    body.add("appInfo", appInfo);
                    head.addProperty("replaceTag", true);
                }
            }
            data.add("head", head);
            data.add("body", body);
        } else if ("getSearchSuggestSoft".equals(type)) {
            STORE_CALLS.add(type + ":" + call.getAsJsonObject("body").get("searchKey").getAsString());
            data.add("list", new JsonArray());
        } else {
            JsonObject visit = call.getAsJsonObject("visitInfo");
            STORE_CALLS.add(type + ":" + (visit == null ? "" : visit.get("packageName").getAsString()));
            data.addProperty("reported", STORE_CALLS.size());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "");
        answer.add("data", data);
        return answer.toString();
    }

    private static String page(String name) throws Exception {
        File dir = new File(System.getProperty(ApiServer.DATA_PROPERTY, "stubs/server/data"));
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }
}
