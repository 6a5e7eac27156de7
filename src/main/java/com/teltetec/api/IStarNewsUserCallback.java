package com.teltetec.api;

import com.teltetec.utils.INoProGuard;

/**
 * 宿主的账户回调
 */
public interface IStarNewsUserCallback extends INoProGuard {
}
