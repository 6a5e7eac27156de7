package com.beltemex.event;

/**
 * An H5 window was closed. windowType is the window's key.
 */
public class WindowRemovedEvent {
    public String windowType;

    public WindowRemovedEvent(String windowType) {
        this.windowType = windowType;
    }
}
