package com.beltemex.launch.openscreen;

/**
 * Posted on a hot start through a scheme while the deeplink open-screen ad switch is off: the page
 * the scheme opens decides about the ad itself.
 */
public class HotAdEvent {
}
