/*
 * Re-indents JSON text with Gson without escaping HTML characters. Text that is not valid JSON
 * makes the parse throw.
 */
package com.alneria.http.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * Pretty-prints json for the http log.
 */
public class JsonFormatUtil {

    public static String formatJson(String json) {
        return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                .toJson(JsonParser.parseString(json));
    }
}
