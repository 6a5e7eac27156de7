// Stand-in for the analytics SDK's client interface (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia;

import java.util.Map;

/**
 * One analytics client: records named events for later upload.
 */
public interface IWlbClient {

    void onEvent(String event);

    void onEvent(String event, String value);

    /**
     * An event with named properties.
     */
    void onPropEvent(String event, Map<String, String> props);

    void setUserInfo(String uid, String openId);
}
