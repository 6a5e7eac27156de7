// Stand-in for the hot-patch SDK's patch-check server (/apiv1/patch/check, asked by the SDK's
// HotPatchManager with the app's channel and installed patch version): there is never a patch,
// so every check answers success without one. The checks that arrive are kept in memory.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PatchRoutes {
    private static final List<JsonObject> CHECKS = new ArrayList<>();

    static void register() {
        ApiServer.route("/apiv1/patch/check", PatchRoutes::check);
    }

    /** The patch checks received so far (channel and patchVersionCode), oldest first. */
    public static synchronized List<JsonObject> checks() {
        return new ArrayList<>(CHECKS);
    }

    private static String check(ApiServer.Request request) {
        JsonObject check = new JsonObject();
        check.addProperty("channel", request.field("channel"));
        check.addProperty("patchVersionCode", request.field("patchVersionCode"));
        synchronized (PatchRoutes.class) {
            CHECKS.add(check);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.add("data", null);
        return answer.toString();
    }
}
