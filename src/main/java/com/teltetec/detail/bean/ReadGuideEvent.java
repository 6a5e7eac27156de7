package com.teltetec.detail.bean;

/**
 * Posted when the detail page's read guide has been shown, so the feed stops offering it.
 */
public class ReadGuideEvent {
}
