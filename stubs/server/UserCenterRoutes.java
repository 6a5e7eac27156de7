// Stand-in for the user centre's sign-in server (phone status, captcha check, SMS code, login and
// registration by code or by code and password, password login) and the app server's user info (/apiv1/userinfo/index).
// No SMS is sent: an issued code is kept in memory, where a test can read it (smsCode).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UserCenterRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** phone -> the SMS code last issued to it */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** session cookie -> passid */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    static void register() {
        ApiServer.route("/uc/phone/status", UserCenterRoutes::phoneStatus);
        // Any captcha passes here: the request's fields are never read and code 201 always comes
        // back, whereas a real captcha check judges the answer it is sent.
        ApiServer.route("/uc/captcha/check", request -> answer(201, "", null, null));
        ApiServer.route("/uc/sms/send", UserCenterRoutes::sendSms);
        ApiServer.route("/uc/login/sms", request -> loginBySms(request, false));
        ApiServer.route("/uc/register/sms", request -> loginBySms(request, true));
        ApiServer.route("/uc/login/password", UserCenterRoutes::loginByPassword);
        ApiServer.route("/uc/sms/verify", UserCenterRoutes::verifySms);
        ApiServer.route("/uc/register/password", UserCenterRoutes::registerByPassword);
        ApiServer.route("/apiv1/userinfo/index", UserCenterRoutes::userInfo);
    }

    /** The SMS code the stand-in issued to a phone, or null. */
    public static String smsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    private static String phoneStatus(ApiServer.Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("status", account(request.field("phone")) != null ? "1" : "0");
        return answer(200, "", data.toString(), null);
    }

    private static String sendSms(ApiServer.Request request) {
        String phone = request.field("phone");
        boolean known = account(phone) != null;
        String type = request.field("type");
        if ("login".equals(type) && !known) {
            return answer(400, "该手机号未注册", null, null);
        }
        if (!"login".equals(type) && known) {
            return answer(400, "该手机号已注册", null, null);
        }
        SMS_CODES.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return answer(200, "验证码已发送", null, null);
    }

    private static String loginBySms(ApiServer.Request request, boolean register) {
        String phone = request.field("phone");
        String code = request.field("code");
        if (code == null || !code.equals(SMS_CODES.get(phone))) {
            return answer(400, "验证码错误", null, null);
        }
        SMS_CODES.remove(phone);
        JsonObject account = account(phone);
        if (account == null) {
            if (!register) {
                return answer(400, "该手机号未注册", null, null);
            }
            account = new JsonObject();
            account.addProperty("phone", phone);
            account.addProperty("password", "");
            account.addProperty("passid", String.valueOf(20000 + accounts().size()));
            ApiServer.data("usercenter").getAsJsonObject().getAsJsonArray("accounts").add(account);
        }
        return answer(200, "登录成功", null, session(account));
    }

    /** Checks a registration's SMS code and keeps it for the password step. */
    private static String verifySms(ApiServer.Request request) {
        String code = request.field("code");
        if (code == null || !code.equals(SMS_CODES.get(request.field("phone")))) {
            return answer(400, "验证码错误", null, null);
        }
        return answer(200, "", null, null);
    }

    /** Registers a phone with the SMS code checked before and a password, and logs it in. */
    private static String registerByPassword(ApiServer.Request request) {
        String phone = request.field("phone");
        String code = request.field("code");
        String password = request.field("password");
        if (code == null || !code.equals(SMS_CODES.get(phone))) {
            return answer(400, "验证码错误", null, null);
        }
        if (account(phone) != null) {
            return answer(400, "该手机号已注册", null, null);
        }
        if (password == null || password.isEmpty()) {
            return answer(400, "请设置密码", null, null);
        }
        SMS_CODES.remove(phone);
        JsonObject account = new JsonObject();
        account.addProperty("phone", phone);
        account.addProperty("password", password);
        account.addProperty("passid", String.valueOf(20000 + accounts().size()));
        accounts().add(account);
        return answer(200, "注册成功", null, session(account));
    }

    private static String loginByPassword(ApiServer.Request request) {
        String name = request.field("account");
        JsonObject account = account(name);
        if (account == null || account.get("password").getAsString().isEmpty()
                || !account.get("password").getAsString().equals(request.field("password"))) {
            return answer(400, "账号或密码错误", null, null);
        }
        return answer(200, "登录成功", null, session(account));
    }

    /**
     * The app user of the user-centre session in the cookie header; a first login makes a new
     * user with no coins.
     */
    private static String userInfo(ApiServer.Request request) {
        String passId = SESSIONS.get(String.valueOf(request.header("cookie")));
        if (passId == null) {
            return ApiServer.appError(401, "未登录");
        }
        JsonObject user = null;
        JsonObject users = ApiServer.data("users").getAsJsonObject();
        for (JsonElement element : users.getAsJsonArray("users")) {
            if (passId.equals(element.getAsJsonObject().get("passid").getAsString())) {
                user = element.getAsJsonObject();
            }
        }
        boolean newRegister = user == null;
        if (newRegister) {
            user = users.getAsJsonObject("guest").deepCopy();
            user.addProperty("uid", passId);
            user.addProperty("passid", passId);
            user.addProperty("token", "token-" + passId);
            user.addProperty("phone", phoneOf(passId));
            user.addProperty("nickname", "用户" + passId);
            user.addProperty("userType", "1");
            users.getAsJsonArray("users").add(user);
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : user.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                data.add(entry.getKey(), entry.getValue());
            }
        }
        data.addProperty("newRegister", newRegister ? 1 : 0);
        return ApiServer.appAnswer(data);
    }

    /** The app user of the user-centre session in the request's cookie header, or null. */
    static JsonObject sessionUser(ApiServer.Request request) {
        String passId = SESSIONS.get(String.valueOf(request.header("cookie")));
        if (passId == null) {
            return null;
        }
        for (JsonElement element : ApiServer.data("users").getAsJsonObject().getAsJsonArray("users")) {
            if (passId.equals(element.getAsJsonObject().get("passid").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String session(JsonObject account) {
        String cookie = "uc_session=" + UUID.randomUUID();
        SESSIONS.put(cookie, account.get("passid").getAsString());
        return cookie;
    }

    private static String phoneOf(String passId) {
        for (JsonElement element : accounts()) {
            if (passId.equals(element.getAsJsonObject().get("passid").getAsString())) {
                return element.getAsJsonObject().get("phone").getAsString();
            }
        }
        return "";
    }

    /**
     * The user-centre account of a phone; a seeded app user (data/users.json) is reached by the
     * phone it carries, by SMS code (it has no password).
     */
    private static JsonObject account(String phone) {
        for (JsonElement element : accounts()) {
            if (element.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return element.getAsJsonObject();
            }
        }
        for (JsonElement element : ApiServer.data("users").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has("phone") && user.get("phone").getAsString().equals(phone)) {
                JsonObject account = new JsonObject();
                account.addProperty("phone", phone);
                account.addProperty("password", "");
                account.add("passid", user.get("passid"));
                return account;
            }
        }
        return null;
    }

    private static com.google.gson.JsonArray accounts() {
        return ApiServer.data("usercenter").getAsJsonObject().getAsJsonArray("accounts");
    }

    private static String answer(int code, String msg, String data, String cookie) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("token", UUID.randomUUID().toString());
        if (data != null) {
            answer.addProperty("data", data);
        }
        if (cookie != null) {
            answer.addProperty("cookie", cookie);
        }
        return answer.toString();
    }
}
