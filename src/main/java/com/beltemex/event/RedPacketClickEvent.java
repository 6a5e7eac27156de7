package com.beltemex.event;

/**
 * A tap on the new-channel red packet; the "my" page is told through its bridge.
 */
public class RedPacketClickEvent {
}
