/*
 * Keeps the SDK's private SharedPreferences in a static field set by init; getLong reads longs
 * from it and gives the caller's default before init has run.
 */
package com.teltetec.news.list.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 新闻SDK自己的本地存储, 由 CoreInitializer 在SDK初始化时打开
 */
public class PreferenceStore {

	private static final String SP_NAME = "star_news_sdk";

	private static SharedPreferences sPreferences;

	public static void init(Context context) {
		// The application context is used, so the static field keeps no Activity alive.
		sPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Gives defaultValue until init has run.
	 */
	public static long getLong(String key, long defaultValue) {
		if (sPreferences == null) {
			return defaultValue;
		}
		return sPreferences.getLong(key, defaultValue);
	}
}
