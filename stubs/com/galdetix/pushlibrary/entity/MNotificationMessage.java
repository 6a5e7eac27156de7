/*
 * Stand-in for the maker's push library (com.galdetix.pushlibrary, outside code, not served):
 * a notification push: its title and text, and the extras (JSON) the app reads.
 */
package com.galdetix.pushlibrary.entity;

public class MNotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "MNotificationMessage{id=" + notificationId + ", title=" + notificationTitle
                + ", extras=" + notificationExtras + "}";
    }
}
