/*
 * Keeps an in-memory set of favorited news, keyed by news id plus title, and tells registered
 * listeners when a favorite changes. updateFavorite notifies the listeners and then adds or
 * removes the key. isFavorite and isFavoriteByIdAndTitle answer by building the same kind of key
 * and looking it up in that list. buildRequestParams turns a news item into a request parameter
 * map with encoded host info and a report JSON array. showTipsOnLayout waits on the reading-guide
 * state and the next layout pass before showing a one-time favorite tip bubble, which dismissTips
 * can close.
 */
package com.beltemex.favoritehelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zensanor.commonlib.utils.MD5;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.absservice.http.news.BaseRequestParams;
import com.beltemex.absservice.http.news.NonMap;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.utils.PayloadEncoder;
import com.beltemex.favorite.page.FavoriteChangeListener;
import com.beltemex.favorite.page.bean.FavoriteKey;
import com.beltemex.popup.AbstractNewsPopup;
import com.teltetec.news.list.model.INewsItemModel;
import com.beltemex.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏管理器
 */
public class FavoriteHelper {
    /**
     * Key in the report JSON that holds the SDK data box of the item's origin news item.
     */
    public static final String ORIGIN_SDK_DATA_BOX_KEY = "originSdkDataBox";
    /**
     * Key in the report JSON for an MD5 row key, written only when the item has no news id.
     */
    public static final String ROW_KEY = "rowkey";
    // 收藏tips是否已展示的缓存key
    public static final String SHOW_FAV_TIPS_KEY = "show_fav_tips";
    /**
     * The tip bubble closes on its own 5000 ms after it is shown.
     */
    private static final long DISMISS_DELAY_MS = 5000L;
    private static final String REPORT_DATA_KEY = "reportData";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private volatile static FavoriteHelper instance;
    /**
     * Lookups and removals use contains/remove, so matching depends on FavoriteKey equality over
     * (id, title); updateFavorite skips keys already present.
     */
    private List<FavoriteKey> favoriteKeys = new ArrayList<>();
    /**
     * Read and changed only inside synchronized methods of this singleton.
     */
    private List<FavoriteChangeListener> listeners = new ArrayList<>();

    // 收藏tips气泡
    private AbstractNewsPopup tipsPopup;

    private static final String TAG = "FavoriteHelper";

    public static FavoriteHelper getInstance() {
        if (instance == null) {
            synchronized (FavoriteHelper.class) {
                if (instance == null) {
                    instance = new FavoriteHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 展示收藏tips提示
     */
    private void showFavoriteTips(Context mContext, ImageView tvFavorite, boolean expectLayoutBelow) {
        // 已经显示过退出则不再显示
        if (PopNewsCacheUtil.getBoolean(SHOW_FAV_TIPS_KEY, false)) {
            return;
        }
        // Stored in the field so dismissTips can close it later.
        tipsPopup = new AbstractNewsPopup(mContext);
        tipsPopup.setTextSize(14);
        tipsPopup.setTextColor(ResourceUtils.getColor(R.color.news2345_ffffff));
        tipsPopup.setText(ResourceUtils.getString(R.string.news2345_favorite_tips));
        // Direction 1 is passed when the bubble should not be laid out below the anchor, 0 when it
        // should.
        tipsPopup.setShowDirection(!expectLayoutBelow ? 1 : 0);
        tipsPopup.setCornerRadius(ResourceUtils.dp2px(4.0F));
        tipsPopup.setPaddingVertical(ResourceUtils.dp2px(9.0F));
        tipsPopup.setPaddingHorizontal(ResourceUtils.dp2px(15.0F));
        tipsPopup.setAutoDismissDelay(DISMISS_DELAY_MS);
        tipsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the singleton's reference on dismiss, so dismissTips does not act on a
                // closed bubble.
                FavoriteHelper.getInstance().tipsPopup = null;
            }
        });
        // The shown flag is saved right after showAtAnchor, so the tip appears at most once while
        // that cached flag stays true.
        tipsPopup.showAtAnchor(tvFavorite);
        // 记录已经显示过了
        PopNewsCacheUtil.putBoolean(SHOW_FAV_TIPS_KEY, true);
    }

    /**
     * Runs inside updateFavorite's lock, so listener callbacks run while the monitor is held.
     */
    private synchronized void notifyFavoriteChanged(boolean isFavorite, INewsItemModel newsItemModel) {
        for (FavoriteChangeListener listener : listeners) {
            listener.onFavoriteChange(isFavorite, newsItemModel);
        }
    }

    /**
     * Builds a key from the item's id and title and checks it against the list; a null item or an
     * empty list gives false.
     */
    public synchronized boolean isFavorite(INewsItemModel newsItemModel) {
        if (favoriteKeys == null || newsItemModel == null || favoriteKeys.size() <= 0) {
            return false;
        }
        String id = newsItemModel.iGetNewsId();
        String title = newsItemModel.iGetTitle();

        FavoriteKey key = new FavoriteKey(id, title);
        return favoriteKeys.contains(key);
    }

    /**
     * Always returns the common params; it adds "data" (encoded host info plus a timestamp) and
     * "reportData" (a one-element JSON array of the serialized item).
     */
    public Map<String, String> buildRequestParams(INewsItemModel itemModel) {
        if (itemModel == null) {
            // With no item, only the common request params are returned.
            return new NonMap<>(BaseRequestParams.getCommonParams());
        }

        List<Object> reportData = new ArrayList<>();
        try {
            String rowKey = "";
            // Items without an id get a row key of MD5(url + title); for example url "u" and title
            // "t" hash the string "ut".
            if (TextUtils.isEmpty(itemModel.iGetNewsId())) {
                rowKey = MD5.getMd5(itemModel.iGetUrl() + itemModel.iGetTitle());
            }

            // If serializing or parsing the item throws, the exception is caught and reportData
            // stays empty, so no reportData param is added.
            JSONObject reportJson = new JSONObject(JsonUtils.toJsonOrNull(itemModel));
            if (itemModel.iGetOriginNewsItem() != null) {
                INewsItemModel originItemModel = itemModel.iGetOriginNewsItem();
                reportJson.putOpt(ORIGIN_SDK_DATA_BOX_KEY, originItemModel.iGetSdkDataBox());
            }

            if (!TextUtils.isEmpty(rowKey)) {
                reportJson.put(ROW_KEY, rowKey);
            }
            reportData.add(reportJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NonMap<String, String> params = new NonMap<>(BaseRequestParams.getCommonParams());
        JSONObject pageClick = BaseRequestParams.buildHostInfo();
        try {
            // The timestamp is in seconds: for example, 1700000000123 ms becomes "1700000000".
            pageClick.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pageClick != null) {
            params.put("data", PayloadEncoder.encode(pageClick.toString()));
            // ArrayList.toString wraps the JSONObject text in brackets, so the value reads as a
            // JSON array such as [{...}].
            if (reportData.size() > 0) {
                params.put(REPORT_DATA_KEY, reportData.toString());
            }
        }

        return params;
    }

    public void dismissTips() {
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
    }

    /**
     * Parameters arrive as (title, id) but the key is built as (id, title); the lookup is skipped
     * only when both are empty.
     */
    public synchronized boolean isFavoriteByIdAndTitle(String title, String id) {
        if (favoriteKeys == null || favoriteKeys.size() <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(id)) {
            return false;
        }

        FavoriteKey key = new FavoriteKey(id, title);
        return favoriteKeys.contains(key);
    }

    public synchronized void removeFavoriteListener(FavoriteChangeListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 更新收藏状态
     *
     * @param isFavorite 当前新闻是否已收藏
     * @param newsItem    当前收藏的新闻
     * @param notify     是否通知收藏状态发生了变化
     */
    public synchronized void updateFavorite(boolean isFavorite, INewsItemModel newsItem, boolean notify) {
        // A null item is ignored entirely, so listeners hear nothing.
        if (newsItem == null) {
            return;
        }

        // Listeners run before the list changes, so an isFavorite call made from a callback on
        // this thread still sees the old state.
        if (notify) {
            notifyFavoriteChanged(isFavorite, newsItem);
        }
        if (favoriteKeys == null) {
            return;
        }

        FavoriteKey key = new FavoriteKey(newsItem.iGetNewsId(), newsItem.iGetTitle());
        if (isFavorite) {
            if (!favoriteKeys.contains(key)) {
                favoriteKeys.add(key);
            }
        } else {
            // Nothing to remove from an empty list.
            if (favoriteKeys.size() <= 0) {
                return;
            }
            favoriteKeys.remove(key);
        }
    }

    public synchronized void addFavoriteListener(FavoriteChangeListener listener) {
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Shows the favorite tip next to imageView after its next layout, unless the detail-page guide
     * still has priority; in that case only the showBelow wish is kept in the view's tag.
     */
    public void showTipsOnLayout(final Context context, final ImageView imageView, final boolean showBelow) {
        if (!ContextUtils.checkContext(context) || imageView == null) {
            return;
        }

        // 详情页引导未展示完成时，仅记录tag，暂不展示
        if (TaskServiceProxy.getReadGuidManager() != null && TaskServiceProxy.getTaskListDataManager() != null) {
            // The guide counts as out of the way when it has already been shown or the user is not
            // new.
            boolean task = TaskServiceProxy.getReadGuidManager().hasShowDetailGuide()
                    || !TaskServiceProxy.getTaskListDataManager().isNewUser();
            // Defers for a new user who has not yet seen the guide, or while the guide is on
            // screen.
            if (!task || TaskServiceProxy.getReadGuidManager().isDetailGuideShowing()) {
                imageView.setTag(R.id.news2345_id_fav_guide, showBelow);
                return;
            }
        }

        // Waits for layout so the anchor has a size and position before the bubble is placed
        // against it.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removes itself first so a single call leads to at most one attempt to show the
                // tip.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (imageView.getVisibility() == View.VISIBLE) {
                    FavoriteHelper.getInstance().showFavoriteTips(context, imageView, showBelow);
                }
            }
        });
    }
}
