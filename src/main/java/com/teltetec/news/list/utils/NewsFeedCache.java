package com.teltetec.news.list.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Row state of one feed that must outlive row reuse, by news id (a joke's comment opened or not).
 * Cleared when the feed's data is replaced.
 */
public class NewsFeedCache {

    public final Map<String, Boolean> entries = new HashMap<>();
}
