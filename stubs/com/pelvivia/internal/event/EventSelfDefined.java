// Stand-in for the analytics SDK's self-defined event (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.internal.event;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event the app names itself (type 6), with an optional value or named properties and the user
 * it belongs to.
 */
public class EventSelfDefined extends BaseEvent {

    public static final int TYPE = 6;

    private final String value;
    private final Map<String, String> props;
    private final String uid;
    private final String openId;
    private final long timeMillis;

    public EventSelfDefined(String eventID, String value, Map<String, String> props, String versionName,
                            String uid, String openId) {
        super(TYPE, eventID, versionName);
        this.value = value;
        this.props = props == null ? null : new LinkedHashMap<>(props);
        this.uid = uid;
        this.openId = openId;
        this.timeMillis = System.currentTimeMillis();
    }

    public String getValue() {
        return value;
    }

    public JSONObject getContent() {
        JSONObject content = new JSONObject();
        try {
            content.put("actionID", getEventID());
            if (value != null) {
                content.put("value", value);
            }
            if (props != null) {
                content.put("props", new JSONObject(props));
            }
            content.put("version", getVersionName());
            if (uid != null && !uid.isEmpty()) {
                content.put("passid", uid);
            }
            if (openId != null && !openId.isEmpty()) {
                content.put("openid", openId);
            }
            content.put("actionTime", timeMillis);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return content;
    }
}
