/*
 * The share platforms a host can list as supported: WECHAT and WECHAT_CIRCLE.
 */
package com.teltetec.share.api;

/**
 * 分享平台
 */
public enum NewsShareMedia {
	WECHAT,
	WECHAT_CIRCLE
}
