package com.beltemex.event;

/**
 * An H5 window reported its page loaded. windowType is the window's key.
 */
public class WindowLoadedEvent {
    public String windowType;

    public WindowLoadedEvent(String windowType) {
        this.windowType = windowType;
    }
}
