package com.beltemex.video.event

/**
 * Posted (EventBus) when the praise button of the small video on screen is tapped.
 */
class PraiseClickEvent
