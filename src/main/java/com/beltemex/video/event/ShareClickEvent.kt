package com.beltemex.video.event

/**
 * Posted (EventBus) when the share button of the small video on screen is tapped.
 */
class ShareClickEvent
