/*
 * Writes error messages to Android's log under one fixed tag.
 */
package com.teltetec.log;

import android.util.Log;

/**
 * 新闻SDK日志
 */
public class SdkLogger {

	private static final String TAG = "StarNewsSdk";

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
