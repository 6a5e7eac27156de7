/*
 * Stand-in for the news plugin SDK's host interface, which no registry serves: told when the host
 * switches its browsing look (no-picture mode, night mode).
 */
package com.common.interactive.api;

public interface BrowseCustomObserver {

    void notifyNoPictureMode(int mode);

    void notifyNightMode(boolean isNightMode);
}
