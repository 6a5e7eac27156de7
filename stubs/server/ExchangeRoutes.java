// Stand-in for the app server's payout-account calls: binding an Alipay or WeChat account to the
// logged-in user. An account already bound to another user is refused as occupied.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ExchangeRoutes {

    /** The code the app shows as "account occupied" (BindAlipayActivity). */
    private static final int CODE_OCCUPIED = 10001;

    static void register() {
        ApiServer.route("/apiv1/user/BindAliPay", request -> bind(request, "alipayId", "alipayName"));
        ApiServer.route("/apiv1/user/bindWechatPay", request -> bind(request, "wechatId", "wechatName"));
    }

    private static String bind(ApiServer.Request request, String accountKey, String nameKey) {
        JsonObject user = UserCenterRoutes.sessionUser(request);
        if (user == null) {
            return ApiServer.appError(401, "未登录");
        }
        JsonObject params = request.extraParams();
        String account = params.has("account") ? params.get("account").getAsString() : "";
        String name = params.has("name") ? params.get("name").getAsString() : "";
        if (account.isEmpty() || name.isEmpty()) {
            return ApiServer.appError(400, "参数错误");
        }
        for (JsonElement element : ApiServer.data("users").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject other = element.getAsJsonObject();
            if (other != user && other.has(accountKey) && account.equals(other.get(accountKey).getAsString())) {
                return ApiServer.appError(CODE_OCCUPIED, "该账号已被绑定");
            }
        }
        user.addProperty(accountKey, account);
        user.addProperty(nameKey, name);
        return ApiServer.appAnswer(new JsonObject());
    }
}
