/*
 * Stand-in for the maker's push library (com.galdetix.pushlibrary, outside code, not served):
 * the settings the app hands the push client.
 */
package com.galdetix.pushlibrary.client;

import android.content.Context;

public interface IPushClient {

    void setChannel(Context context, String channel);

    /**
     * How many push notifications stay in the bar; older ones are removed.
     */
    void setLatestNotificationNumber(Context context, int number);
}
