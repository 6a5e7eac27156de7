/*
 * Starts the news SDK by handing the Application to PreferenceStore, its single init step.
 */
package com.teltetec.core;

import android.app.Application;

import com.teltetec.news.list.storage.PreferenceStore;

/**
 * 新闻SDK核心初始化
 */
public class CoreInitializer {

	public static void init(Application application) {
		PreferenceStore.init(application);
	}
}
