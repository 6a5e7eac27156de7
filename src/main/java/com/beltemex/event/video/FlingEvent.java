package com.beltemex.event.video;

/**
 * Posted (EventBus) when the small-video pager is flung fast vertically.
 */
public class FlingEvent {
}
