// Stand-in for the news API's big-data report endpoint (v2/apiReport/bigData): the app posts its
// common params and, in "data" (PayloadEncoder), the host info with the batch's json under
// "action". Each batch that arrives is kept in memory, header and items. It also stands in for
// the report host's signed upload (index.php?action=clickDataV3): the batch's json and the
// project name, encoded with the app's report key and signed; checked, then kept apart.
package server;

import com.beltemex.absservice.utils.PayloadEncoder;
import com.beltemex.report.config.WlbConfig;
import com.zensanor.commonlib.utils.MD5;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class ReportRoutes {
    private static final List<JsonObject> BATCHES = new ArrayList<>();
    private static final List<JsonObject> SIGNED_BATCHES = new ArrayList<>();

    static void register() {
        ApiServer.route("/v2/apiReport/bigData", ReportRoutes::bigData);
        ApiServer.route("/index.php", ReportRoutes::clickData);
    }

    /** The batches of the signed upload received so far, oldest first. */
    public static synchronized List<JsonObject> signedBatches() {
        return new ArrayList<>(SIGNED_BATCHES);
    }

    private static String clickData(ApiServer.Request request) {
        if (!"clickDataV3".equals(request.field("action"))) {
            return ApiServer.appError(404, "no such action");
        }
        String project = request.field("project");
        String posted = PayloadEncoder.decodeWithKey(request.field("data"), WlbConfig.appKey);
        if (project == null || posted.isEmpty() || !posted.endsWith(project)) {
            return ApiServer.appError(400, "bad data");
        }
        String json = posted.substring(0, posted.length() - project.length());
        if (!MD5.getMd5(json + project + request.field("module") + WlbConfig.appKey).equals(request.field("sign"))) {
            return ApiServer.appError(403, "bad sign");
        }
        JsonObject batch = JsonParser.parseString(json).getAsJsonObject();
        synchronized (ReportRoutes.class) {
            SIGNED_BATCHES.add(batch);
        }
        return ApiServer.newsAnswer(new JsonObject());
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
