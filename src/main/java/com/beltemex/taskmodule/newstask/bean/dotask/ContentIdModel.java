/*
 * Wraps one content id and turns it into {"contentId": id}. A null id gives an empty object,
 * because org.json's put removes the key for a null value; an exception from put is printed and
 * gives null.
 */
package com.beltemex.taskmodule.newstask.bean.dotask;

import org.json.JSONObject;

public class ContentIdModel implements IStarBaseModel {
    public String contentId;

    public ContentIdModel(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contentId", contentId);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }
}
