/*
 * Stand-in for the maker's push library (com.galdetix.pushlibrary, outside code, not served):
 * a result message of the push channel; the app reads nothing from it.
 */
package com.galdetix.pushlibrary.entity;

public class MCmdMessage {
}
