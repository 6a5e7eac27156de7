package com.teltetec.news.detailpage.detailbottom.bean;

import com.teltetec.news.list.model.INewsItemModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the detail pages' bottom bar and share panel need beside the item itself.
 */
public class DetailBottomHelper {

    private static final DetailBottomHelper INSTANCE = new DetailBottomHelper();

    public static DetailBottomHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The item's id, type and channel, handed with a share so its report names what was shared.
     */
    public String buildShareExtra(INewsItemModel model) {
        JSONObject extra = new JSONObject();
        if (model == null) {
            return extra.toString();
        }
        try {
            extra.put("newsId", model.iGetNewsId());
            extra.put("newsType", model.iGetNewsType());
            extra.put("channelType", model.iGetChannelType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra.toString();
    }

    private volatile ShareGuideConfigEntity shareGuideConfig;

    /**
     * The share-guide configuration from the app's config (switch, icon, banner).
     */
    public void setShareGuideConfig(ShareGuideConfigEntity config) {
        shareGuideConfig = config;
    }

    /**
     * Whether the bottom bar offers the share-out button (the configuration's switch).
     */
    public boolean isShareEnabled() {
        ShareGuideConfigEntity config = shareGuideConfig;
        return config != null && config.isSwitchOpen();
    }

    /**
     * The picture of the share-guide bubble, "" when none is configured.
     */
    public String getShareGuidePicUrl() {
        ShareGuideConfigEntity config = shareGuideConfig;
        return config == null ? "" : config.getShareGuideBannerUrl();
    }
}
