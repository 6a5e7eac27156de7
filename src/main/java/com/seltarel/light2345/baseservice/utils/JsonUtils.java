/*
 * Wraps Gson and org.json calls so that bad input gives null, a default value or a printed stack
 * trace instead of an exception. toJsonOrNull and fromJson use the shared Gson from GsonProvider.
 * toJsonNoHtmlEscaping builds its own Gson with HTML escaping off, and parseMap and parseList use
 * a plain new Gson. The get helpers read one field from a JsonObject and fall back when the object
 * or the field is missing, or when the field can't be converted.
 */
package com.seltarel.light2345.baseservice.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class JsonUtils {
    public static String toJsonNoHtmlEscaping(Object src) {
        // A null source gives an empty string here, whereas toJsonOrNull hands null straight to
        // Gson.
        if (src == null) {
            return "";
        }
        String jsonStr = "";
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            jsonStr = gson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public static String toJsonOrNull(Object src) {
        try {
            // null is returned only when Gson throws.
            Gson gson = GsonProvider.INSTANCE.gson();
            return gson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> Map<String,T> parseMap(String json, Class<T> clazz) {
        // Null or empty input and malformed JSON all return null. Values are built as clazz.
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // TypeToken.getParameterized builds Map<String, clazz> at runtime, so values are
            // created as clazz instead of as Gson's default maps.
            return new Gson().fromJson(json, TypeToken.getParameterized(Map.class, String.class, clazz).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try{
            // A bare List.class would make Gson build object elements as plain maps; the token
            // carries List<clazz>. Unlike parseMap there is no empty-string check here.
            ListTypeToken<T> token = new ListTypeToken<>(clazz);
            return  new Gson().fromJson(json,token);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 直接得到解析好的jsonObject对象，方便外界使用
     */
    public static JsonObject parseJsonObject(String json) {
        try {
            // Malformed text throws in parse. A JSON array or primitive throws in getAsJsonObject.
            // Both cases return null.
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getJsonString(JSONObject json, String key) {
        String value = null;
        if (json == null) {
            return value;
        }

        try {
            // The has check means a missing key returns null without printing a trace.
            if (json.has(key)) {
                value = json.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A minimal ParameterizedType for List<clazz>: the raw type is List, the single argument is
     * clazz, and there is no owner type.
     */
    private static class ListTypeToken<T> implements ParameterizedType {
        Class<T> clazz;

        public ListTypeToken(Class<T> clazz){
            this.clazz = clazz;
        }

        @NotNull
        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @NotNull
        @Override
        public Type getRawType() {
            return List.class;
        }
    }

    public static String getStringOrDefault(JsonObject json, String key, String defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            JsonElement jsonElement = json.get(key);
            if (jsonElement != null) {
                // A JSON null is stored as JsonNull, whose getAsString throws, and so do arrays
                // and objects; each of these ends in defaultValue through the catch.
                return jsonElement.getAsString();
            }
            return defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getStringOrNull(JsonObject json, String key) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement jsonElement = json.get(key);
            if (jsonElement != null) {
                return jsonElement.getAsString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getIntOrDefault(JsonObject json, String key, int defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            JsonElement jsonElement = json.get(key);
            if (jsonElement != null) {
                // A primitive "12" gives 12; "abc" throws NumberFormatException, which is caught,
                // and defaultValue is returned.
                return jsonElement.getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * The same lookup as getIntOrDefault, with 0 as the fixed fallback.
     */
    public static int getIntOrZero(JsonObject json, String key) {
        if (json == null) {
            return 0;
        }
        try {
            JsonElement jsonElement = json.get(key);
            if (jsonElement != null) {
                return jsonElement.getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 统一的gson解析方法
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T o = null;
        try {
            Gson gson = GsonProvider.INSTANCE.gson();
            // Null or empty json makes Gson return null, so o stays null without an exception.
            o = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    public static boolean getBoolean(JsonObject jsonObject, String key) {
        if (jsonObject == null) {
            return false;
        }
        try {
            JsonElement jsonElement = jsonObject.get(key);
            if (jsonElement != null) {
                // A string primitive is read with Boolean.parseBoolean, so any text other than
                // "true" in any case gives false.
                return jsonElement.getAsBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
