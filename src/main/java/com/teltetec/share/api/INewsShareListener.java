package com.teltetec.share.api;

import com.teltetec.utils.INoProGuard;

/**
 * 宿主的新闻分享监听
 */
public interface INewsShareListener extends INoProGuard {
}
