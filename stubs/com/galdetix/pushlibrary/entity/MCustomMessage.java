/*
 * Stand-in for the maker's push library (com.galdetix.pushlibrary, outside code, not served):
 * a pass-through (custom) message; extra holds the JSON the app reads.
 */
package com.galdetix.pushlibrary.entity;

public class MCustomMessage {
    public String message;
    public String extra;
}
