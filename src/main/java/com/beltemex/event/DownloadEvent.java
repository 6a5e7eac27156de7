/*
 * Declares an empty event type with no fields or behavior.
 */
package com.beltemex.event;

public class DownloadEvent {
}
