package com.teltetec.utils;

/**
 * 标记接口: 实现此接口的类保持原名, 不参与混淆
 */
public interface INoProGuard {
}
