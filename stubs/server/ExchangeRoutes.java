// Stand-in for the app server's payout-account calls: binding an Alipay or WeChat account to the
// logged-in user (an account already bound to another user is refused as occupied), and the
// withdrawal: the exchange page's content (balance, rate, amounts from data/exchange.json), the
// pre-check and the submit, which takes the amount's coins off the user's balance.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class ExchangeRoutes {

    /** The code the app shows as "account occupied" (BindAlipayActivity). */
    private static final int CODE_OCCUPIED = 10001;

    static void register() {
        ApiServer.route("/apiv1/user/BindAliPay", request -> bind(request, "alipayId", "alipayName"));
        ApiServer.route("/apiv1/user/bindWechatPay", request -> bind(request, "wechatId", "wechatName"));
        ApiServer.route("/apiv1/exchange/content", ExchangeRoutes::content);
        ApiServer.route("/apiv1/exchange/check", request -> check(request, false));
        ApiServer.route("/apiv1/exchange/submit", request -> check(request, true));
    }

    /** The exchange page: the user's coins, the rate, the amounts and the bound account, masked. */
    private static String content(ApiServer.Request request) {
        JsonObject user = UserCenterRoutes.sessionUser(request);
        if (user == null) {
            return ApiServer.appError(401, "未登录");
        }
        JsonObject config = ApiServer.data("exchange").getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("alipayAccount", user.has("alipayId") ? mask(user.get("alipayId").getAsString()) : "");
        data.add("cashSelector", config.get("cashSelector"));
        data.add("delayDate", config.get("delayDate"));
        data.add("exchangeRate", config.get("exchangeRate"));
        data.addProperty("extractedCoinNum", String.valueOf(gold(user)));
        return ApiServer.appAnswer(data);
    }

    /**
     * The pre-check (and, for the submit, the withdrawal itself) of an amount in fen: the check
     * value must be the CRC32 of amount, user id and the salt; a frozen user, a user with no bound
     * Alipay account or too few coins gets a hint the page shows. The submit takes the coins of the
     * amount off the balance and reports the amount, the arrival time and the new balance.
     */
    private static String check(ApiServer.Request request, boolean submit) {
        JsonObject user = UserCenterRoutes.sessionUser(request);
        if (user == null) {
            return ApiServer.appError(401, "未登录");
        }
        JsonObject config = ApiServer.data("exchange").getAsJsonObject();
        JsonObject params = request.extraParams();
        String cashValue = params.has("cashValue") ? params.get("cashValue").getAsString() : "";
        String checkValue = params.has("checkValue") ? params.get("checkValue").getAsString() : "";
        CRC32 crc32 = new CRC32();
        crc32.update((cashValue + user.get("uid").getAsString() + config.get("checkSalt").getAsString())
                .getBytes(StandardCharsets.UTF_8));
        long fen;
        try {
            fen = Long.parseLong(cashValue);
        } catch (NumberFormatException e) {
            return ApiServer.appError(400, "参数错误");
        }
        if (!String.valueOf(crc32.getValue()).equals(checkValue) || fen <= 0) {
            return ApiServer.appError(400, "参数错误");
        }
        if (user.has("freeze") && user.get("freeze").getAsInt() != 0) {
            return hint(410, "-1", "账号异常，暂不能提现", "", "");
        }
        if (!user.has("alipayId") || user.get("alipayId").getAsString().isEmpty()) {
            return hint(10007, "1", "请先绑定支付宝账号", "去绑定", "/pay/bindAliPay");
        }
        long coins = fen * Long.parseLong(config.get("exchangeRate").getAsString()) / 100;
        JsonObject info = user.getAsJsonObject("taskInfo");
        synchronized (info) {
            if (info.get("gold").getAsLong() < coins) {
                return hint(10003, "1", "金币不足，去做任务赚金币吧", "去赚金币", "");
            }
            if (!submit) {
                return ApiServer.appAnswer(new JsonObject());
            }
            info.addProperty("gold", info.get("gold").getAsLong() - coins);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cashValue", java.math.BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString());
        data.add("delayTime", config.get("delayDate"));
        data.addProperty("extractedCoinNum", String.valueOf(gold(user)));
        return ApiServer.appAnswer(data);
    }

    private static long gold(JsonObject user) {
        return user.has("taskInfo") ? user.getAsJsonObject("taskInfo").get("gold").getAsLong() : 0;
    }

    /** A refusal with the hint the exchange page shows (its data under the refusal's code). */
    private static String hint(int code, String enable, String hint, String buttonText, String linkUrl) {
        JsonObject data = new JsonObject();
        data.addProperty("enable", enable);
        data.addProperty("hint", hint);
        data.addProperty("buttonText", buttonText);
        data.addProperty("linkUrl", linkUrl);
        JsonObject answer = JsonParser.parseString(ApiServer.appAnswer(data)).getAsJsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", hint);
        return answer.toString();
    }

    /** An 11-character account as the app shows it: 3 first and 4 last characters. */
    private static String mask(String account) {
        if (account.length() != 11 || account.contains("@")) {
            return account;
        }
        return account.substring(0, 3) + "****" + account.substring(7);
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
