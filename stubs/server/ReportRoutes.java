// Stand-in for the news API's big-data report endpoint (v2/apiReport/bigData): the app posts its
// common params and, in "data" (PayloadEncoder), the host info with the batch's json under
// "action". Each batch that arrives is kept in memory, header and items.
package server;

import com.beltemex.absservice.utils.PayloadEncoder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class ReportRoutes {
    private static final List<JsonObject> BATCHES = new ArrayList<>();

    static void register() {
        ApiServer.route("/v2/apiReport/bigData", ReportRoutes::bigData);
    }

    /** The report batches received so far ({"header": {...}, "datas": [...]}), oldest first. */
    public static synchronized List<JsonObject> batches() {
        return new ArrayList<>(BATCHES);
    }

    private static String bigData(ApiServer.Request request) {
        String hostInfo = PayloadEncoder.decode(request.field("data"));
        if (hostInfo.isEmpty()) {
            return ApiServer.appError(400, "bad data");
        }
        JsonElement action = JsonParser.parseString(hostInfo).getAsJsonObject().get("action");
        if (action == null || action.getAsString().isEmpty()) {
            return ApiServer.appError(400, "no action");
        }
        JsonObject batch = JsonParser.parseString(action.getAsString()).getAsJsonObject();
        synchronized (ReportRoutes.class) {
            BATCHES.add(batch);
        }
        return ApiServer.newsAnswer(new JsonObject());
    }
}
