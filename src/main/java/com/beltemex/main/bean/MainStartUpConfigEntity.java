/*
 * Groups the start-up answer's parts: the new-user guides, click urls, calendar data, block white
 * list, notice limit, SDK task switch, gold reduce rate, notify-guide popup config and default
 * search settings. Each part is read through a getter, and none has a setter. The nested classes
 * hold the guide flags, single red-packet rewards and the fuzzy search rule and url. Unset object
 * fields read null, while maxNotice and sdkTaskOpen read 0 and false.
 */
package com.beltemex.main.bean;

import com.beltemex.absservice.task.nestask.bean.GoldReduceRate;
import com.beltemex.calendar.bean.CalendarDataEntity;
import com.seltarel.light2345.baseservice.jumpintercept.bean.BlockWhiteListEntity;
import com.beltemex.notifyGuide.NotifyGuidePopupConfig;

import java.util.List;

/**
 * Answer of /apiv1/cloud/startup: the start-up switches and guides.
 */
public class MainStartUpConfigEntity {
    private NewRedPack newRedPack;
    private CircleClickUrlEntity circleClickUrl;
    private CalendarDataEntity calendar;
    private BlockWhiteListEntity blockWhiteList;
    private int maxNotice;
    private boolean sdkTaskOpen;
    private GoldReduceRate goldReduceRate;
    private NotifyGuidePopupConfig notifyGuidePopupConfig;
    /**
     * Typed only as Object, so a caller must check and cast it before use.
     */
    private Object defaultSearchEngine;
    private DefaultFuzzySearch defaultFuzzySearch;

    public NewRedPack getNewRedPack() {
        return newRedPack;
    }

    public CircleClickUrlEntity getCircleClickUrl() {
        return circleClickUrl;
    }

    public CalendarDataEntity getCalendar() {
        return calendar;
    }

    public BlockWhiteListEntity getBlockWhiteList() {
        return blockWhiteList;
    }

    public int getMaxNotice() {
        return maxNotice;
    }

    public boolean isSdkTaskOpen() {
        return sdkTaskOpen;
    }

    public GoldReduceRate getGoldReduceRate() {
        return goldReduceRate;
    }

    public NotifyGuidePopupConfig getNotifyGuidePopupConfig() {
        return notifyGuidePopupConfig;
    }

    public Object getDefaultSearchEngine() {
        return defaultSearchEngine;
    }

    public DefaultFuzzySearch getDefaultFuzzySearch() {
        return defaultFuzzySearch;
    }

    /**
     * The new-user guides: the red-pack guide wins over the install-reward guide.
     */
    public static class NewRedPack {
        /**
         * Both flags are plain booleans read separately, so both can be true at once and the
         * caller must apply the precedence.
         */
        private boolean readPackGuide;
        private boolean installRewardGuide;
        /**
         * The list and the single installReward share the NewRedPacket type; either can be null.
         */
        private List<NewRedPacket> newRedPacketList;
        private NewRedPacket installReward;

        public boolean isReadPackGuide() {
            return readPackGuide;
        }

        public boolean isInstallRewardGuide() {
            return installRewardGuide;
        }

        public List<NewRedPacket> getNewRedPacketList() {
            return newRedPacketList;
        }

        public NewRedPacket getInstallReward() {
            return installReward;
        }
    }

    /**
     * One reward entry, a coin amount and its title, as public fields with no getters; coin reads
     * 0 when unset.
     */
    public static class NewRedPacket {
        public int coin;
        public String title;
    }

    /**
     * Public fields only; rule reads 0 and url null when unset.
     */
    public static class DefaultFuzzySearch {
        public int rule;
        public String url;
    }
}
