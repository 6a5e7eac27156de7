// Stand-in for the app's video file host, small-video part: the small videos the daily report
// lists (newsType 3 in data/daily_report.json) are served at the paths of their links, each a tiny
// file made here (an MP4 "ftyp" box naming the video), since the device's decoder that would read
// it is Robolectric's media player.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;

class SmallVideoRoutes {

    static void register() {
        for (JsonElement item : ApiServer.data("daily_report").getAsJsonObject().getAsJsonArray("dailyList")) {
            JsonObject entry = item.getAsJsonObject();
            if (entry.get("newsType").getAsInt() != 3) {
                continue;
            }
            String link = entry.getAsJsonObject("content").get("newsUrl").getAsString();
            String path = URI.create(link.replace("{host}", "http://host")).getPath();
            String newsId = entry.get("newsId").getAsString();
            ApiServer.route(path, request -> videoFile(newsId));
        }
    }

    /**
     * A file type box as an MP4 starts with (size, "ftyp", brand "isom", version, compatible
     * brands), then a free box holding the video's id. Every byte is below 0x80, so the text
     * answer carries it unchanged.
     */
    static String videoFile(String newsId) {
        String free = "free" + newsId;
        return box("ftyp" + "isom" + "\0\0\u0002\0" + "isomiso2mp41") + box(free);
    }

    private static String box(String typeAndBody) {
        int size = typeAndBody.length() + 4;
        return "" + (char) (size >>> 24) + (char) ((size >>> 16) & 0xff) + (char) ((size >>> 8) & 0xff)
                + (char) (size & 0xff) + typeAndBody;
    }
}
