package com.veltetor.slsearch.event;

/**
 * Posted when the url-entry page goes away, so the page's own search box shows again.
 */
public class RealSearchBoxShowEvent {
}
