/*
 * Names the hot-words table and its seventeen columns as greenDAO Property constants, with no DAO
 * behaviour of its own. HotWordsManager builds all its SQL from these column names and reads rows
 * back by them, so changing a column name here changes every query there.
 */
package com.veltetor.database;

import org.greenrobot.greendao.Property;

/**
 * Table "HOT_WORDS_ENTITY" and its columns, named as greenDAO's generator names them.
 * HotWordsDatabaseHelper builds the table by hand.
 */
public class HotWordsEntityDao {

    public static final String TABLENAME = "HOT_WORDS_ENTITY";

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and SQL column name;
     * HotWordsManager reads only columnName from them.
     */
    public static class Properties {
        /**
         * _id is the only property flagged as primary key, and its column name keeps the
         * lower-case form, unlike the upper-case others.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property JumpUrl = new Property(2, String.class, "jumpUrl", false, "JUMP_URL");
        public final static Property Icon = new Property(3, int.class, "icon", false, "ICON");
        public final static Property IsStatistics = new Property(4, int.class, "isStatistics", false, "IS_STATISTICS");
        public final static Property JumpType = new Property(5, int.class, "jumpType", false, "JUMP_TYPE");
        public final static Property JumpChannel = new Property(6, String.class, "jumpChannel", false, "JUMP_CHANNEL");
        public final static Property JumpToast = new Property(7, String.class, "jumpToast", false, "JUMP_TOAST");
        public final static Property JumpBackupUrl = new Property(8, String.class, "jumpBackupUrl", false, "JUMP_BACKUP_URL");
        public final static Property JumpTitle = new Property(9, String.class, "jumpTitle", false, "JUMP_TITLE");
        public final static Property LoginStatus = new Property(10, int.class, "loginStatus", false, "LOGIN_STATUS");
        public final static Property Display = new Property(11, int.class, "display", false, "DISPLAY");
        public final static Property Search = new Property(12, int.class, "search", false, "SEARCH");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        public final static Property Color = new Property(14, String.class, "color", false, "COLOR");
        public final static Property PreIconUrl = new Property(15, String.class, "preIconUrl", false, "PRE_ICON_URL");
        /**
         * Declared as String because the list is kept as JSON text through StringListConverter.
         */
        public final static Property IconUrls = new Property(16, String.class, "iconUrls", false, "ICON_URLS");
    }
}
