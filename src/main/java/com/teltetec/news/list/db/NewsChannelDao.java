package com.teltetec.news.list.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.zensanor.commonlib.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's SQLite store: the channels of each media id (shown ones and the rest, in order) and
 * the last list page of each channel.
 */
public class NewsChannelDao {
    private static final String DB_NAME = "news_channel.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_CHANNEL = "news_channel";
    private static final String TABLE_NEWS = "news_cache";

    private static volatile NewsChannelDao instance;
    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    public static NewsChannelDao getInstance() {
        if (instance == null) {
            synchronized (NewsChannelDao.class) {
                if (instance == null) {
                    instance = new NewsChannelDao(CommonUtil.getApplication());
                }
            }
        }
        return instance;
    }

    private NewsChannelDao(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_CHANNEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " media_id TEXT, type TEXT, selected INTEGER, content TEXT)");
                db.execSQL("CREATE TABLE " + TABLE_NEWS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " channel_type TEXT, page_name TEXT, content_class TEXT, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The channels of mediaId that are shown (selected) or not, in the order they were saved.
     */
    public synchronized List<ChannelNewsDataModel> queryChannels(boolean selected, String mediaId) {
        return readChannels("media_id = ? AND selected = ?", new String[]{String.valueOf(mediaId), selected ? "1" : "0"});
    }

    /**
     * All channels of mediaId, shown ones and the rest, in the order they were saved.
     */
    public synchronized List<ChannelNewsDataModel> queryChannelsByMediaId(String mediaId) {
        return readChannels("media_id = ?", new String[]{String.valueOf(mediaId)});
    }

    private List<ChannelNewsDataModel> readChannels(String where, String[] args) {
        List<ChannelNewsDataModel> channels = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE_CHANNEL, new String[]{"content"},
                where, args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ChannelNewsDataModel channel = gson.fromJson(cursor.getString(0), ChannelNewsDataModel.class);
                if (channel != null) {
                    channels.add(channel);
                }
            }
        }
        return channels;
    }

    /**
     * Adds the channels to mediaId's after those stored; each is shown when defaultChannel is 1.
     */
    public synchronized void saveChannels(List<ChannelNewsDataModel> channels, String mediaId) {
        if (channels == null || channels.isEmpty()) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ChannelNewsDataModel channel : channels) {
                if (channel == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("media_id", String.valueOf(mediaId));
                values.put("type", channel.type);
                values.put("selected", channel.defaultChannel == 1 ? 1 : 0);
                values.put("content", gson.toJson(channel));
                db.insert(TABLE_CHANNEL, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteChannels(String mediaId) {
        helper.getWritableDatabase().delete(TABLE_CHANNEL, "media_id = ?", new String[]{String.valueOf(mediaId)});
    }

    /**
     * Stores a list page (the answer bean) of a channel type under the page it was shown on, as
     * json with the bean's class.
     */
    public synchronized void saveNews(String channelType, String pageName, Object news) {
        if (news == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("channel_type", channelType);
        values.put("page_name", pageName);
        values.put("content_class", news.getClass().getName());
        values.put("content", gson.toJson(news));
        helper.getWritableDatabase().insert(TABLE_NEWS, null, values);
    }

    public synchronized void deleteNews(String pageName) {
        helper.getWritableDatabase().delete(TABLE_NEWS, "page_name = ?", new String[]{String.valueOf(pageName)});
    }

    /**
     * The newest list page stored for the channel type, as the bean it was saved from, or null.
     * The city id of a local channel is not part of what is stored, so it does not narrow the
     * query.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T queryNews(String channelType, String cityId) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE_NEWS, new String[]{"content_class", "content"},
                "channel_type = ?", new String[]{String.valueOf(channelType)}, null, null, "_id DESC", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return (T) gson.fromJson(cursor.getString(1), Class.forName(cursor.getString(0)));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
