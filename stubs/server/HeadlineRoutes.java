// Stand-in for the app API's headline-tab endpoint /apiv1/task/homeTopScroll: the top strip's
// entries ("kingkong": title, image, link, login need) from data/home_top_scroll.json, their links
// pointed at this server.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.seltarel.light2345.baseservice.config.ApiHost;

public class HeadlineRoutes {

    static void register() {
        ApiServer.route("/apiv1/task/homeTopScroll", request -> ApiServer.appAnswer(withHost(ApiServer.data("home_top_scroll"))));
    }

    /** The data with "{host}" in its links and image urls replaced by this server's address. */
    private static JsonElement withHost(JsonElement data) {
        return JsonParser.parseString(data.toString().replace("{host}", ApiHost.Holder.getHost()));
    }
}
