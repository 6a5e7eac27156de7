package com.beltemex.guideflow

/**
 * Posted when a fresh guide-flow task has been fetched and stored.
 */
class GuideFlowUpdatedEvent(val guideFlow: GuideFlowBean?)
