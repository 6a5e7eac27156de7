package com.teltetec.news.list.adapter.viewholder.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alneria.util.ResourceUtils;
import com.beltemex.R;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.model.ReadStatusRepository;

import java.util.List;

/**
 * What kind of feed item a model is (from its view type, news type and flags), and the binding
 * that every feed row shares: the title with its read colour, and the "not interested" button.
 */
public class FeedItemTypeHelper {

    /** Task type the task monitor counts for video items. */
    public static final int TASK_TYPE_VIDEO = 2;
    /** Task type of every other item. */
    public static final int TASK_TYPE_NEWS = 1;

    /**
     * newsType of a picture set; INewsItemModel gives 1 to 5 and 99 to other kinds (3 small videos,
     * 4 jokes) and the daily report 6 to its carousel.
     */
    public static final int NEWS_TYPE_ATLAS = 7;
    /** newsType of a novel. */
    public static final int NEWS_TYPE_NOVEL = 8;

    private FeedItemTypeHelper() {
    }

    private static int typeOf(INewsItemModel model) {
        return model == null ? 0 : model.iGetItemType();
    }

    /**
     * An ad row (own or SDK ad, or a slot that an ad fills).
     */
    public static boolean isAdItem(INewsItemModel model) {
        int type = typeOf(model);
        return (type >= 2001 && type <= 2007) || type == 2020
                || (type >= 2101 && type <= 2104) || type == 2106 || type == 2108;
    }

    /**
     * An ad slot that still waits for its ad: not an SDK ad, and its insert type not yet cleared.
     */
    public static boolean isNeedFetchAd(INewsItemModel model) {
        return isAdItem(model) && !model.iIsSdkAd() && model.iGetInsertAdType() != INewsItemModel.INSERT_AD_DEFAULT;
    }

    /**
     * An ad the feed has a row for.
     */
    public static boolean isAdModelSupported(INewsItemModel adModel) {
        return isAdItem(adModel);
    }

    public static boolean isVideoItem(INewsItemModel model) {
        int type = typeOf(model);
        return type == 1006 || type == 1008 || type == 1009;
    }

    public static boolean isSmallVideoItem(INewsItemModel model) {
        int type = typeOf(model);
        return type == 1012 || type == 1013 || (model != null && model.isSmallVideo());
    }

    public static boolean isJokesItem(INewsItemModel model) {
        int type = typeOf(model);
        return (type >= 1017 && type <= 1020) || type == 1022;
    }

    public static boolean isModuleItem(INewsItemModel model) {
        return typeOf(model) == 1007;
    }

    /**
     * A row that opens the detail feed (view type 2107).
     */
    public static boolean isDetailItem(INewsItemModel model) {
        return typeOf(model) == 2107;
    }

    public static boolean isAtlas(INewsItemModel model) {
        return model != null && model.iGetNewsType() == NEWS_TYPE_ATLAS;
    }

    public static boolean isNovel(INewsItemModel model) {
        return model != null && model.iGetNewsType() == NEWS_TYPE_NOVEL;
    }

    /**
     * Cards with their own page: picture sets, jokes and detail-feed rows.
     */
    public static boolean isSpecialType(INewsItemModel model) {
        return isAtlas(model) || isJokesItem(model) || isDetailItem(model);
    }

    public static boolean isRedPacketItem(INewsItemModel model) {
        return model != null && model.iIsShowRedPacket();
    }

    /**
     * An item that can be a favourite: an article with an id, not an ad.
     */
    public static boolean isFavorite(INewsItemModel model) {
        return model != null && !isAdItem(model) && !TextUtils.isEmpty(model.iGetNewsId());
    }

    /**
     * A row shown from the Baidu feed (scene type 1).
     */
    public static boolean isBaiduFeed(INewsItemModel model) {
        return model != null && model.iGetSceneType() == INewsItemModel.SCENE_TYPE_LIST;
    }

    /**
     * The row has a page to open.
     */
    public static boolean isItemClickable(INewsItemModel model) {
        return model != null && !TextUtils.isEmpty(model.iGetUrl());
    }

    public static boolean isRead(INewsItemModel model) {
        return model != null && ReadStatusRepository.getInstance().isRead(model.iGetNewsId());
    }

    /**
     * Task type of the item for the reading-task monitor.
     */
    public static int getItemType(INewsItemModel model) {
        return isVideoItem(model) ? TASK_TYPE_VIDEO : TASK_TYPE_NEWS;
    }

    /**
     * Shows the title; a read article's title is grey.
     */
    public static void bindTitle(TextView titleView, INewsItemModel model) {
        if (titleView == null || model == null) {
            return;
        }
        titleView.setText(model.iGetTitle());
        if (!isAdItem(model) && isRead(model)) {
            titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
        } else {
            titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
        }
    }

    /**
     * The "not interested" button shows for ads and for items that bring report reasons.
     */
    public static void bindUnlikeView(View unlikeLayout, ImageView unlikeIcon, INewsItemModel model) {
        if (unlikeLayout == null || model == null) {
            return;
        }
        List<?> tips = model.iGetReportTips();
        boolean show = isAdItem(model) || (tips != null && !tips.isEmpty());
        unlikeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (unlikeIcon != null) {
            unlikeIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A slot of a list that waits for an ad to be put in its place.
     */
    public static boolean isInsertableAd(INewsItemModel model) {
        return model != null && model.iGetInsertAdType() > 0;
    }
}
