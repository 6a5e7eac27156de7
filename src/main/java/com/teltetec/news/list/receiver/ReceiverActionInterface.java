/*
 * Holds the action strings that senders and local receivers must match exactly.
 */
package com.teltetec.news.list.receiver;

public interface ReceiverActionInterface {
    /**
     * 结束搜索页面
     */
    public static final String ACTION_FINISH_SEARCH_ACTIVITY = "com.news2345_ACTION_FINISH_SEARCH_ACTIVITY";

    /**
     * 继续下载
     */
    public static final String ACTION_DOWNLOAD_APP = "com.news2345_ACTION_DOWNLOAD_APP";

}
