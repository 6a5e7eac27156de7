package com.teltetec.api;

import com.teltetec.utils.INoProGuard;

/**
 * 宿主的阅读进度点击回调
 */
public interface IReadProcessClickListener extends INoProGuard {
}
