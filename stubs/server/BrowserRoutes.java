// Stand-in for the browser's API server: the rule config with the md5 of each rule file, the rule
// files themselves (stubs/server/data/browser_rules), the blacklist check
// (stubs/server/data/browser_blacklist.json), the browser's search hot words and a web page to show
// (browser_page_news.html). Plain json answers {"code", "msg", "data"}.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.seltarel.light2345.baseservice.config.ApiHost;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

class BrowserRoutes {
    /** The rule files the config lists, under the config's name for each. */
    private static final String[][] RULE_FILES = {
            {"abpRules", "abp_rules"},
            {"exRules", "ex_rules"},
            {"abpWhiteList", "abp_white_list"},
            {"jumpRules", "jump_rules"},
            {"visitWhiteList", "visit_white_list"},
    };

    static void register() {
        ApiServer.route("/browser/rules/config", request -> answer(ruleConfig()));
        for (String[] file : RULE_FILES) {
            ApiServer.route("/browser/rules/file/" + file[1], request -> ruleFile(file[1]));
        }
        ApiServer.route("/browser/blacklist/check", BrowserRoutes::checkBlackList);
        ApiServer.route("/browser/search/hotwords", BrowserRoutes::hotWords);
        ApiServer.route("/browser/page/news", request -> page("browser_page_news.html"));
    }

    /**
     * The hot words (stubs/server/data/browser_hot_words.json) when the app's version (in the
     * encoded "data" field) is not the current one; no data when the app is up to date.
     */
    private static String hotWords(ApiServer.Request request) {
        JsonObject words = ApiServer.data("browser_hot_words").getAsJsonObject();
        JsonElement version = request.newsData().get("version");
        boolean upToDate = version != null && version.getAsString().equals(words.get("version").getAsString());
        return ApiServer.newsAnswer(upToDate ? JsonNull.INSTANCE : words);
    }

    /** A web page for the browser to show (stubs/server/data/&lt;name&gt;). */
    private static String page(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Each rule file present in the data folder, with the url it is served at and its md5.
     */
    private static JsonObject ruleConfig() throws IOException {
        JsonObject ruleFiles = new JsonObject();
        for (String[] file : RULE_FILES) {
            File f = new File(dataDir(), "browser_rules/" + file[1]);
            if (!f.exists()) {
                continue;
            }
            JsonObject rule = new JsonObject();
            rule.addProperty("url", ApiHost.Holder.getBaseUrl() + "browser/rules/file/" + file[1]);
            rule.addProperty("md5", md5(ruleFile(file[1]).getBytes(StandardCharsets.UTF_8)));
            ruleFiles.add(file[0], rule);
        }
        JsonObject config = new JsonObject();
        config.add("ruleFiles", ruleFiles);
        return config;
    }

    private static String ruleFile(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir(), "browser_rules/" + name).toPath()),
                StandardCharsets.UTF_8);
    }

    /**
     * The url (sent url-encoded) is blacklisted when the list holds it, with or without a trailing
     * '/'.
     */
    private static String checkBlackList(ApiServer.Request request) throws IOException {
        String url = request.field("url");
        url = url == null ? "" : URLDecoder.decode(url, "UTF-8");
        String other = url.endsWith("/") ? url.substring(0, url.length() - 1) : url + "/";
        boolean listed = false;
        for (JsonElement element : ApiServer.data("browser_blacklist").getAsJsonObject().getAsJsonArray("urls")) {
            String listedUrl = element.getAsString();
            if (listedUrl.equals(url) || listedUrl.equals(other)) {
                listed = true;
                break;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", listed);
        data.addProperty("msg", listed ? "blacklisted" : "");
        return answer(data);
    }

    private static String answer(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "");
        answer.add("data", data);
        return answer.toString();
    }

    private static File dataDir() {
        return new File(System.getProperty(ApiServer.DATA_PROPERTY, "stubs/server/data"));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
