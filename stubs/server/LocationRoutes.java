// Stand-in for the news API's location report endpoint (repoter/useraddr): the app posts its common
// params and, in "data" (PayloadEncoder), the user's passid with the location fields. Each report
// that arrives is kept in memory.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LocationRoutes {
    private static final List<JsonObject> REPORTS = new ArrayList<>();

    static void register() {
        ApiServer.route("/repoter/useraddr", LocationRoutes::userAddr);
    }

    /** The location reports received so far (their decoded "data"), oldest first. */
    public static synchronized List<JsonObject> reports() {
        return new ArrayList<>(REPORTS);
    }

    private static String userAddr(ApiServer.Request request) {
        JsonObject data = request.newsData();
        if (data.size() == 0) {
            return ApiServer.appError(400, "bad data");
        }
        synchronized (LocationRoutes.class) {
            REPORTS.add(data);
        }
        return ApiServer.newsAnswer(new JsonObject());
    }
}
