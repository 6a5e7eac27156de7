/*
 * Static slots for the host's user callback and click listener; each keeps whatever was assigned
 * last.
 */
package com.teltetec.host;

import com.teltetec.api.IReadProcessClickListener;
import com.teltetec.api.IStarNewsUserCallback;

/**
 * 宿主传入的回调
 */
public class SdkCallbackHolder {

	public static IStarNewsUserCallback userCallback;

	public static IReadProcessClickListener readProcessClickListener;
}
