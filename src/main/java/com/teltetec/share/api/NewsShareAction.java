/*
 * Static holder for the host's share listener and its list of supported share platforms.
 * Registering again replaces the listener, and unregistering clears it.
 */
package com.teltetec.share.api;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存宿主注册的分享监听和宿主支持的分享平台
 */
public class NewsShareAction {

	private static INewsShareListener sShareListener;

	private static final List<NewsShareMedia> sSupportShareTypes = new ArrayList<>();

	public static void registerNewsShareListener(INewsShareListener listener) {
		sShareListener = listener;
	}

	public static void unregisterNewsShareListener() {
		sShareListener = null;
	}

	/**
	 * Replaces the supported platforms; null clears them.
	 */
	public static void setSupportShareTypes(List<NewsShareMedia> shareTypes) {
		// Clear and refill run under the list's own lock, so code locking it never sees them half
		// done.
		synchronized (sSupportShareTypes) {
			sSupportShareTypes.clear();
			if (shareTypes != null) {
				sSupportShareTypes.addAll(shareTypes);
			}
		}
	}
}
