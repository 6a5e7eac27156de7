package com.teltetec.news.list.model;

import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.db.NewsChannelDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel lists: whether one has data, storing a fetched list, and the serializable form handed
 * back from the channel editor.
 */
public class ChannelListUtil {

    public static boolean hasData(List<ChannelNewsDataModel> channels) {
        return channels != null && !channels.isEmpty();
    }

    /**
     * Replaces the stored channels of channelId with the list, in its order.
     */
    public static void saveChannelList(List<ChannelNewsDataModel> channels, String channelId) {
        NewsChannelDao dao = NewsChannelDao.getInstance();
        dao.deleteChannels(channelId);
        dao.saveChannels(channels, channelId);
    }

    public static ArrayList<ChannelNewsDataModel> serialize(List<ChannelNewsDataModel> channels) {
        return channels == null ? new ArrayList<>() : new ArrayList<>(channels);
    }
}
