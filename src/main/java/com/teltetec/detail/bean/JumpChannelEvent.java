package com.teltetec.detail.bean;

/**
 * Asks the channel page to switch to the channel of the given type.
 */
public class JumpChannelEvent {

    private final String channelType;

    public JumpChannelEvent(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelType() {
        return channelType;
    }
}
