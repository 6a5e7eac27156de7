/*
 * Helpers around Gson and org.json that print exceptions instead of throwing them. The object
 * converters return null when they fail. The field readers return null, 0 or a caller default, so
 * a missing key and a malformed one usually look the same to the caller.
 */
package com.seltarel.light2345.baseservice.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

/**
 * json对象转换工具
 */
public class JsonUtils {

    /**
     * 将对象类转成字符串
     */
    public static String toJson(Object o) {
        try {
            // A new Gson is built on every call, so no configuration or type adapter carries over
            // between calls.
            return new Gson().toJson(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        try {
            // Gson yields null for null input, and a malformed string also ends as null, so a null
            // result does not tell the two apart.
            t = new Gson().fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static JsonObject parseJsonObject(String jsonStr) {
        try {
            JsonElement element = new JsonParser().parse(jsonStr);
            // Valid JSON that is not an object, such as "[1]", throws here and the method returns
            // null.
            return element.getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getStringOrDefault(JsonObject jsonObject, String key, String defValue) {
        if (jsonObject == null) {
            return defValue;
        }

        String value = null;
        try {
            JsonElement element = jsonObject.get(key);
            if (element == null) {
                return defValue;
            }
            // An explicit JSON null or a nested object or array throws on getAsString, so the
            // catch below returns defValue. A number such as 5 comes back as "5".
            value = element.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            value = defValue;
        }
        return value;
    }

    public static String getString(JsonObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }

        String value = null;
        try {
            JsonElement element = jsonObject.get(key);
            if (element == null) {
                return null;
            }
            // Any conversion failure leaves value null, so null means a null object, a missing key
            // or an unreadable value alike.
            value = element.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getInt(JsonObject jsonObject, String key) {
        if (jsonObject == null) {
            return 0;
        }

        int value = 0;
        try {
            JsonElement element = jsonObject.get(key);
            if (element == null) {
                return 0;
            }
            // A numeric string such as "12" reads as 12, while "abc" throws and is caught. The
            // result is then 0, which cannot be told apart from a real 0.
            value = element.getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getIntOrDefault(JsonObject jsonObject, String key, int defValue) {
        if (jsonObject == null) {
            return defValue;
        }

        int value = 0;
        try {
            JsonElement element = jsonObject.get(key);
            if (element == null) {
                return defValue;
            }
            // For {"n":"x"} getAsInt throws NumberFormatException, and the catch replaces the
            // value with defValue.
            value = element.getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
            value = defValue;
        }
        return value;
    }

    public static String getJsonString(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }

        String value = null;
        // Checking has() first turns a missing key into null without an exception. getString then
        // turns non-string values such as numbers into their text.
        if (jsonObject.has(key)) {
            try {
                value = jsonObject.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
