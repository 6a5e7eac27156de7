/*
 * Copies every entry of the news request common parameters into the given JSON object, replacing
 * any values already under the same keys.
 */
package com.beltemex.params;

import com.beltemex.absservice.http.news.NewsRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The app's common request parameters, put into a JSON object.
 */
public class CommonParams {

    public static void fillParams(JSONObject jsonObject) {
        for (Map.Entry<String, ?> entry : NewsRequestParams.getCommonParams().entrySet()) {
            // Each put is guarded on its own, so a value JSONObject rejects is logged and the
            // remaining entries are still copied.
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
