/*
 * String constants naming the events reported to the self client when a device UID is created,
 * plus names for database conditions.
 */
package com.pelvivia.internal;

/**
 * 记录上报事件
 * 
 */
public class ReportEvents {

    /**
     * 使用的IMEI生成UID
     */
    public static final String EVENT_UID_CREATE_IMEI = "uid_by_imei";
    /**
     * 使用的MAC生成UID
     */
    public static final String EVENT_UID_CREATE_MAC = "uid_by_mac";
    /**
     * 使用的随机数生成UID
     */
    public static final String EVENT_UID_CREATE_RANDOM = "uid_by_random";

    /**
     * 数据库事件过多
     */
    public static final String EVENT_DB_LARGE_EVENTS = "db_large_events";

    public static final String ERROR_TAG_DB = "error_db";

}
