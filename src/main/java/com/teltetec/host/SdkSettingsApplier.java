/*
 * Keeps the page settings passed to apply in a static field; each call replaces the earlier ones.
 */
package com.teltetec.host;

import com.teltetec.api.StarNewsPageSettingsBuild;

/**
 * 应用宿主的页面配置: 保存最近一次 build() 的配置
 */
public class SdkSettingsApplier {

	private static StarNewsPageSettingsBuild sSettings;

	public static void apply(StarNewsPageSettingsBuild settings) {
		sSettings = settings;
	}
}
