/*
 * Stand-in for the maker's push library (com.galdetix.pushlibrary, outside code, not served):
 * the push channel a callback came through.
 */
package com.galdetix.pushlibrary.client;

public enum PushClientType {
    GETUI,
    JPUSH
}
