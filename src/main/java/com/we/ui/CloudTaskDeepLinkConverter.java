package com.we.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudTaskDeepLinkConverter {

    /**
     * TaskCenterDeepLinkConverter switches a redirect equal to this value to the kuwen action; any
     * other nonzero redirect only sets customer_id.
     */
    public static final int KUWEN_CUSTOMER_ID = 70002;

    /**
     * A null context gives an empty prefix, which convert treats as a reason to return null.
     */
    private static String cloudTaskDeepLinkPrefix(Context context) {
        if (null != context) {
            return "mobtask://" + context.getPackageName() + "/deeplink?data=";
        }
        return "";
    }

    /**
     * Example: data=%7B%22action%22%3A%22game%22%7D decodes to {"action":"game"}, which the game
     * chain turns into an object with action web_task and page game, percent-encoded after the
     * prefix.
     */
    public static Uri convert(Context context, Uri dpUri) {
        String prefix = cloudTaskDeepLinkPrefix(context);
        if (TextUtils.isEmpty(prefix)) {
            return null;
        }
        if (null == dpUri) {
            return null;
        }
        // The still-encoded value is decoded exactly once here; Uri.getQueryParameter would also
        // decode it, but it turns + into a space, which can change JSON text.
        String data = Uri.decode(getUriEncodeQueryParameter(dpUri, "data"));
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject jsonData = new JSONObject(data);
            Converter converter = createDeepLinkConverter(jsonData);
            if (null != converter) {
                JSONObject result = converter.convert(jsonData);
                if (null != result) {
                    // Encoding the whole JSON text keeps its braces, quotes and ampersands inside
                    // the single data parameter.
                    return Uri.parse(prefix + Uri.encode(result.toString()));
                }
            }
        } catch (Exception e) {
            // Malformed JSON and JSONExceptions thrown by converters end up here and fall through
            // to the null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Actions that are not listed, including an empty action, leave converter null, so convert
     * returns null. For web_task, from=search_outside is checked before page=specialTask and takes
     * precedence over it.
     */
    private static Converter createDeepLinkConverter(JSONObject data) {
        BaseConverter converter = null;

        String action = data.optString("action");
        // optString returns an empty string, not null, for a missing key, so this switch cannot
        // throw.
        switch (action) {
            case "native_coin_dialog":
            case "super_packet":
            case "voice_book":
            case "voice_book_list":
            case "kuwen":
            case "read_ad":
                converter = new CommonDeepLinkConverter();
                break;
            case "wechat_program":
                converter = new WechatProgramTaskDeepLinkConverter();
                break;
            case "task_center":
                converter = new TaskCenterDeepLinkConverter();
                break;
            case "task_center_awake":
                converter = new TaskCenterAwakeDeepLinkConverter();
                break;
            case "task_center_distribute":
                converter = new TaskCenterDistributeDeepLinkConverter();
                break;
            case "screenshot":
                converter = new ScreenshotTaskDeepLinkConverter();
                break;
            case "game":
                converter = new GameListDeepLinkConverter();
                break;
            case "web_game":
                converter = new WebGameDeepLinkConverter();
                break;
            case "web_task":
                String page = data.optString("page");
                String from = data.optString("from");
                if (TextUtils.equals(from, "search_outside")) {
                    converter = new SearchTaskDeepLinkConverter();
                } else if (TextUtils.equals(page, "specialTask")) {
                    converter = new SpecialTaskDeepLinkConverter();
                } else {
                    converter = new CommonDeepLinkConverter();
                }
                break;
        }
        return converter;
    }

    /**
     * 获取Uri 参数的原始值，不做URLDecoder解码
     */
    private static String getUriEncodeQueryParameter(Uri uri, String key) {
        // Scans the encoded query one &-separated pair at a time and returns the first value whose
        // name equals key, still percent-encoded. Example: for a=1&data=x%7B it skips a=1 and then
        // returns x%7B. A matching name with no = gives an empty string. An empty key, an opaque
        // URI, no query or no match gives null.
        if (uri == null) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Opaque URIs have no hierarchical query, so they are rejected before the query is read.
        if (uri.isOpaque()) {
            return null;
        }

        String query = uri.getEncodedQuery();
        if (query == null) {
            return null;
        }

        int queryLength = query.length();
        int start = 0;
        while (true) {
            int nextAmpersand = query.indexOf('&', start);
            int end = nextAmpersand != -1 ? nextAmpersand : queryLength;

            // The = found here may belong to a later pair. Clamping it to end treats a pair
            // without = as a bare name: in flag&x=1 the = at index 6 lies past end 4.
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            // Checking the length first requires a whole-name match, so the key data does not
            // match dataX=1.
            if (separator - start == key.length() && query.regionMatches(start, key, 0, key.length())) {
                if (separator == end) {
                    return "";
                }
                return query.substring(separator + 1, end);
            }

            if (nextAmpersand == -1) {
                return null;
            }
            start = nextAmpersand + 1;
        }
    }

    static class BaseConverter implements Converter {
        /**
         * This is the next step in the chain. When it is null, the chain ends and convert returns
         * its input unchanged.
         */
        Converter decorator = null;

        BaseConverter(Converter decorator) {
            this.decorator = decorator;
        }

        @Override
        public JSONObject convert(JSONObject data) throws Exception {
            if (null != decorator) {
                data = decorator.convert(data);
            }
            return data;
        }
    }

    /**
     * Implementations may change the given object and return it, so callers must use the returned
     * reference.
     */
    interface Converter {
        JSONObject convert(JSONObject data) throws Exception;
    }

    /**
     * Sets fullScreen to 1 when showTitleBar is missing, empty or "0". Any other value, such as
     * "1", leaves fullScreen as the link had it.
     */
    static class StatusBarParamsConverter extends BaseConverter {

        StatusBarParamsConverter(Converter converter) {
            super(converter);
        }

        @Override
        public JSONObject convert(JSONObject data) throws Exception {
            data = super.convert(data);

            // 处理title bar 隐藏标识
            String showTitleBar = data.optString("showTitleBar");
            if (TextUtils.equals(showTitleBar, "0") || TextUtils.isEmpty(showTitleBar)) {
                data.put("fullScreen", 1);
            }

            return data;
        }
    }

    /**
     * The common status-bar step runs first, and then page is overwritten with search, whatever
     * page the link carried.
     */
    static class SearchTaskDeepLinkConverter extends CommonDeepLinkConverter {

        @Override
        public JSONObject convert(JSONObject data) throws Exception {
            data = super.convert(data);
            data.put("page", "search");
            return data;
        }
    }

    static class TaskCenterDeepLinkConverter extends BaseConverter {

        TaskCenterDeepLinkConverter() {
            super(null);
        }

        @Override
        public JSONObject convert(JSONObject data) throws Exception {
            data = super.convert(data);

            // optInt gives 0 for a missing or non-numeric redirect, so such links fall back to the
            // task_center web page. A nonzero redirect is copied to customer_id.
            int customerId = data.optInt("redirect");
            if (0 == customerId) {
                data.put("action", "web_task");
                data.put("page", "task_center");
            } else {
                try {
                    data.put("customer_id", customerId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (customerId == KUWEN_CUSTOMER_ID) {
                    data.put("action", "kuwen");
                }
            }
            return data;
        }
    }

    /**
     * Adds no edits of its own. Each chain built from it ends with the status-bar step, which runs
     * after any converter passed to the second constructor and before a subclass's own changes.
     */
    static class CommonDeepLinkConverter extends BaseConverter {

        CommonDeepLinkConverter() {
            super(new StatusBarParamsConverter(null));
        }

        CommonDeepLinkConverter(Converter converter) {
            super(new StatusBarParamsConverter(converter));
        }
    }

    static class SpecialTaskDeepLinkConverter extends CommonDeepLinkConverter {
        @Override
        public JSONObject convert(JSONObject data) throws Exception {
            data = super.convert(data);
            // A nonzero redirectScreenTask sends the link to the screenshot_task page with that
            // customer_id. Zero or a missing value keeps the page the link already had.
            int customerId = data.optInt("redirectScreenTask");
            if (0 != customerId) {
                data.put("customer_id", customerId);
                data.put("page", "screenshot_task");
            }
            return data;
        }
    }

    /**
     * This chain has no decorator, so unlike the common chain it never adds fullScreen; it only
     * rewrites action and page.
     */
    static class TaskCenterDistributeDeepLinkConverter extends BaseConverter {

        TaskCenterDistributeDeepLinkConverter() {
            super(null);
        }

        @Override
        public JSONObject convert(JSONObject data) throws Exception {
            data = super.convert(data);
            data.put("action", "web_task");
            data.put("page", "task_center_distribute");
            return data;
        }
    }

    /**
     * Like the distribute converter, it skips the status-bar step and only retargets the link to a
     * fixed web_task page.
     */
    static class TaskCenterAwakeDeepLinkConverter extends BaseConverter {

        TaskCenterAwakeDeepLinkConverter() {
            super(null);
        }

        @Override
        public JSONObject convert(JSONObject data) throws Exception {
            data = super.convert(data);
            data.put("action", "web_task");
            data.put("page", "task_center_awake");
            return data;
        }
    }

    /**
     * Runs the common chain first, so fullScreen may be set, and then retargets the link to the
     * screenshot_task page.
     */
    static class ScreenshotTaskDeepLinkConverter extends CommonDeepLinkConverter {

        @Override
        public JSONObject convert(JSONObject data) throws Exception {
            data = super.convert(data);
            data.put("action", "web_task");
            data.put("page", "screenshot_task");
            return data;
        }
    }

    /**
     * Has no decorator: it only replaces action and page, and all other fields pass through
     * unchanged.
     */
    static class WebGameDeepLinkConverter extends BaseConverter {

        WebGameDeepLinkConverter() {
            super(null);
        }

        @Override
        public JSONObject convert(JSONObject data) throws Exception {
            data = super.convert(data);
            data.put("action", "web_task");
            data.put("page", "web_game");
            return data;
        }
    }

    /**
     * Game links keep their other fields and are retargeted to the game web page.
     */
    static class GameListDeepLinkConverter extends BaseConverter {

        GameListDeepLinkConverter() {
            super(null);
        }

        @Override
        public JSONObject convert(JSONObject data) throws Exception {
            data = super.convert(data);
            data.put("action", "web_task");
            data.put("page", "game");
            return data;
        }
    }

    /**
     * Retargets the link to the wechat_program web page; no status-bar step runs.
     */
    static class WechatProgramTaskDeepLinkConverter extends BaseConverter {

        WechatProgramTaskDeepLinkConverter() {
            super(null);
        }

        @Override
        public JSONObject convert(JSONObject data) throws Exception {
            data = super.convert(data);
            data.put("action", "web_task");
            data.put("page", "wechat_program");
            return data;
        }
    }
}
