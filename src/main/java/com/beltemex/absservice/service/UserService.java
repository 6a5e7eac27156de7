/*
 * Process-wide holder of the logged-in user and the user-centre cookie. Both are persisted through
 * PopNewsCacheUtil and read back lazily. Every accessor that touches them first calls load(),
 * which reads the stored values once the cache exists. Setters update the in-memory fields and the
 * store together, so a later process sees the same state. The login hand-off state (callback,
 * type, params) lives only in memory.
 */
package com.beltemex.absservice.service;

import android.text.TextUtils;

import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.user.LoginCallback;
import com.beltemex.absservice.user.User;

/**
 * Holds the logged-in user. The user and the user-centre cookie live in the default store, so a
 * login outlasts the process; a user is logged in while a user is held.
 */
public class UserService {

    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_COOKIE = "user_cookie";
    private static final String KEY_LITTLE_FONT = "little_font";

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UserService instance;

    public String uid;
    public String userName;
    /**
     * Cleared once a login of type 1 has loaded the user.
     */
    public boolean needRefresh = true;
    public boolean firstStartHandled;
    public LoginCallback loginCallback;

    private User user;
    private String cookie;
    private int loginType;
    private Object loginParams;
    private int banType;
    private String errorCode = "";
    private boolean loaded;

    public static UserService getInstance() {
        if (instance == null) {
            synchronized (UserService.class) {
                if (instance == null) {
                    instance = new UserService();
                }
            }
        }
        return instance;
    }

    public static boolean isLogin() {
        return getInstance().getUser() != null;
    }

    /**
     * Reads the stored user once the store is open (PopNewsCacheUtil.init has run); until then
     * no user is held.
     */
    private synchronized void load() {
        // If the cache is not ready, loaded stays false, so a later accessor retries instead of
        // staying empty for the life of the process.
        if (loaded || PopNewsCacheUtil.getDefaultCache() == null) {
            return;
        }
        // Set before parsing, so even an empty or unparseable stored value is read only once.
        loaded = true;
        cookie = PopNewsCacheUtil.getString(KEY_USER_COOKIE, "");
        String json = PopNewsCacheUtil.getString(KEY_USER_INFO, "");
        if (!TextUtils.isEmpty(json)) {
            // applyUser accepts null, so if the parse yields null the holder simply has no user
            // and isLogin() returns false.
            applyUser(JsonUtils.fromJson(json, User.class));
        }
    }

    /**
     * Keeps the public uid and userName fields in step with user; a null user clears both fields.
     */
    private void applyUser(User data) {
        user = data;
        uid = data == null ? null : data.uid;
        userName = data == null ? null : data.nickname;
    }

    public User getUser() {
        // Not synchronized itself, but load() is, so the first read and any concurrent setUser
        // cannot interleave the initial read from the store.
        load();
        return user;
    }

    /**
     * load() runs first so that a later lazy load cannot overwrite the user just set with the
     * older stored one.
     */
    public synchronized void setUser(User data) {
        load();
        applyUser(data);
        // A null user removes the stored entry rather than storing a null JSON value. After a
        // restart, load() therefore finds an empty string and leaves the user unset.
        if (data == null) {
            PopNewsCacheUtil.remove(KEY_USER_INFO);
        } else {
            PopNewsCacheUtil.putString(KEY_USER_INFO, JsonUtils.toJsonOrNull(data));
        }
    }

    /**
     * Clears both the memory and the store for the user and the cookie, whereas setUser(null)
     * leaves the cookie in place.
     */
    public synchronized void clearUserInfo() {
        load();
        applyUser(null);
        cookie = "";
        PopNewsCacheUtil.remove(KEY_USER_INFO);
        PopNewsCacheUtil.remove(KEY_USER_COOKIE);
    }

    public String getUserId() {
        User current = getUser();
        // A missing user and a user with a null uid both give "", so callers never receive null.
        return current == null || current.uid == null ? "" : current.uid;
    }

    public String getUserName() {
        load();
        return userName;
    }

    public String getPassId() {
        User current = getUser();
        return current == null || current.passid == null ? "" : current.passid;
    }

    public String getPhone() {
        User current = getUser();
        return current == null || current.phone == null ? "" : current.phone;
    }

    public String getUserType() {
        User current = getUser();
        return current == null || current.userType == null ? "" : current.userType;
    }

    /**
     * The app server's token for the logged-in user.
     */
    public String getToken() {
        User current = getUser();
        return current == null || current.token == null ? "" : current.token;
    }

    /**
     * The user centre's login cookie.
     */
    public String getCookie() {
        load();
        // A stored or set null cookie is read back as "".
        return cookie == null ? "" : cookie;
    }

    public synchronized void setCookie(String cookie) {
        load();
        this.cookie = cookie;
        PopNewsCacheUtil.putString(KEY_USER_COOKIE, cookie);
    }

    public boolean isForbidden() {
        User current = getUser();
        // Only the exact value 1 counts; for example, forbidden == 2 reads as not forbidden, and
        // so does having no user.
        return current != null && current.forbidden == 1;
    }

    public boolean isXqUser() {
        User current = getUser();
        return current != null && current.xqUser == 1;
    }

    public boolean isLittleFont() {
        // Read straight from the store each time, without load(), so it works even before a user
        // has been loaded.
        return PopNewsCacheUtil.getBoolean(KEY_LITTLE_FONT, false);
    }

    public int getBanType() {
        return banType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    public void setLoginParams(int loginType, Object params) {
        this.loginType = loginType;
        this.loginParams = params;
    }

    /**
     * What the caller of a login handed on (e.g. the route the login gate held back).
     */
    public Object getLoginParams() {
        return loginParams;
    }

    /**
     * Clears the type and params set by setLoginParams, but leaves loginCallback untouched.
     */
    public void resetLoginState() {
        loginType = 0;
        loginParams = null;
    }
}
