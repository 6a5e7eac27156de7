/*
 * Stand-in for an older ad SDK's ad view listener (com.we, outside code, not served): told when an
 * ad fails, with a JSON message.
 */
package com.we.interfaces;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdFailed(JSONObject data);
}
