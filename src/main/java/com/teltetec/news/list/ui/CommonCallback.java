package com.teltetec.news.list.ui;

/**
 * 通用回调
 */
public interface CommonCallback {
    /**
     * 回调
     * @param results 结果
     * @return 回调处理结果
     */
    boolean onCallback(Object... results);
}
