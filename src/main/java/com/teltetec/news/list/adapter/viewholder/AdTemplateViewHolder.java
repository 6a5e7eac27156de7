/*
 * Shows a template ad inside a feed list row, either reusing an ad view already cached on the item
 * model or requesting a new one from NativeExpressAd. bindData hides and empties the row first, so
 * the row stays hidden unless a cached view is attached or onAdShow later delivers one. The inner
 * NativeAdListener carries the model and row position into the async callbacks. On show it
 * attaches the view and caches both the view and itself on the model for later rebinds; on close
 * it asks the adapter to remove that row. Analytics events cover clicks, closes, load failures,
 * empty results, a missing ad position id and successful insertion.
 */
package com.teltetec.news.list.adapter.viewholder;

import com.alneria.util.CommonLogger;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zensanor.commonlib.utils.ContextUtils;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.utils.AdLogUtils;
import com.we.interfaces.NativeExpressListener;
import com.we.protocal.express.FeedExpressAdConfig;
import com.we.protocal.express.NativeExpressAd;
import com.we.protocal.express.NativeExpressAdConfig;

import java.lang.ref.SoftReference;

/**
 * 信息流模板广告
 */
public class AdTemplateViewHolder extends AbstractAdViewHolder {
    private static final String TAG = "AdTemplateViewHolder";
    private ViewGroup rootView;
    private ViewGroup adContainer;
    /**
     * Styling chosen once in the constructor; bindData installs it through the static
     * NativeExpressAd.setFeedExpressAdConfig right before each load, so the last holder to load
     * decides the style.
     */
    private FeedExpressAdConfig adConfig;
    private NewsListAdapter newsListAdapter;
    /**
     * Passed to the ad request as the close-button flag; only rows whose close button fires
     * onAdClose get removed from the adapter.
     */
    private boolean showCloseBtn;
    /**
     * The model most recently passed to bindData; onAdShow compares it by reference to drop ads
     * that arrive after this holder was rebound.
     */
    private INewsItemModel boundModel;


    public AdTemplateViewHolder(View itemview, NewsListAdapter newsListAdapter, boolean isOfflineNews) {
        super(itemview);
        this.newsListAdapter = newsListAdapter;
        rootView = itemview.findViewById(R.id.root_view);
        adContainer = itemview.findViewById(R.id.rel_ad_container);
        // Offline rows drop the container margins, hide the close button and use title size 16
        // with subtitle size 13; regular rows keep margins, show the close button and use title
        // size 18 with subtitle size 12.
        if (isOfflineNews) {
            ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
            // Margins are reset only when the container sits in a LinearLayout; other parent
            // layouts keep their margins.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
            }
            showCloseBtn = false;
            adConfig = new FeedExpressAdConfig.Builder()
                    .setTitleColor("#222222")
                    .setTitleSize(16)
                    .setTitleTextStyle(Typeface.BOLD)
                    .setSubTitleColor("#666666")
                    .setSubTitleSize(13)
                    .setDarkMode(false)
                    .setNoPicMode(false)
                    .build();
        } else {
            showCloseBtn = true;
            adConfig = new FeedExpressAdConfig.Builder()
                    .setTitleColor("#222222")
                    .setTitleSize(18)
                    .setTitleTextStyle(Typeface.BOLD)
                    .setSubTitleColor("#999999")
                    .setSubTitleSize(12)
                    .setDarkMode(false)
                    .setNoPicMode(false)
                    .build();
        }
        divider = itemview.findViewById(R.id.divider);
    }

    //信息流：关闭按钮点击上报
    private void reportDislike(INewsItemModel model) {
        if (model != null) {
            NewsAnalytics.onEvent("dislike_buttonclick", model.iGetChannelType());
        } else {
            NewsAnalytics.onEvent("dislike_buttonclick");
        }
    }

    //信息流：广告拉取失败上报
    private void reportLoadFail(String error) {
        // A failed request counts under both the general and the normal-ad failure events, and the
        // error text goes only to the AdLogUtils log.
        NewsAnalytics.onEvent("ad_position_fail", "requestfail");
        NewsAnalytics.onEvent("ad_normal_position_fail", "requestfail");
        AdLogUtils.logEvent("ad_normal_position_fail", null, error);
    }

    //信息流：广告展示成功上报
    private void reportInsertSuccess() {
        NewsAnalytics.onEvent("ad_insert_success");
        NewsAnalytics.onEvent("ad_normal_insert_success");
    }

    //信息流：广告位id为空上报
    private void reportPositionIdFail() {
        NewsAnalytics.onEvent("ad_position_fail", "id");
        NewsAnalytics.onEvent("ad_normal_position_fail", "id");
        AdLogUtils.logEvent("ad_position_fail_id", null, null);
    }

    //信息流：广告没有数据上报
    private void reportPositionDelete() {
        NewsAnalytics.onEvent("ad_position_delete", "nodata");
        NewsAnalytics.onEvent("ad_normal_position_delete", "nodata");
    }

    //信息流：广告点击上报
    private void reportAdClick() {
        NewsAnalytics.onEvent("ad_click");
        NewsAnalytics.onEvent("ad_normal_click");
    }

    /**
     * 绑定数据，已有模板视图时直接复用，否则加载模板广告
     *
     * @param iNewsItemModel 数据项
     * @param position       该条数据在列表中的位置
     */
    @Override
    public void bindData(INewsItemModel iNewsItemModel, int position) {
        // Recorded before any early return, so a late onAdShow for an earlier model is rejected
        // even when this bind loads nothing.
        boundModel = iNewsItemModel;
        // Hide and empty the row first so a recycled holder never shows the previous item's ad; it
        // becomes visible only when an ad view is added.
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
        }

        // With a failed context check or a null model the row stays hidden and empty and no
        // request is made.
        if (!ContextUtils.checkContext(getActivity()) || iNewsItemModel == null) {
            return;
        }

        if (adContainer == null) {
            return;
        }
        // A cached view means an earlier load for this model already succeeded, so it is reused
        // and no new request is made.
        View templateView = iNewsItemModel.iGetTemplateView();
        if (templateView != null) {
            // A View can have only one parent, so the cached view is detached from whichever row
            // held it; addView would otherwise throw IllegalStateException.
            if (templateView.getParent() != null) {
                ((ViewGroup) (templateView.getParent())).removeView(templateView);
            }
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
            }
            if (adContainer != null) {
                adContainer.addView(templateView);
            }
            // The cached listener gets the current position so that closing the ad removes the row
            // at its present index, not the one from the first load.
            NativeAdListener nativeAdListener = iNewsItemModel.iGetTemplateAdListener();
            if (nativeAdListener != null) {
                nativeAdListener.setPosition(position);
            }
            return;
        }
        final String openAdPositionId = iNewsItemModel.iGetAdChildPosition();
        // Without a position id no request can be made; the failure is reported and the row stays
        // hidden.
        if (TextUtils.isEmpty(openAdPositionId)) {
            reportPositionIdFail();
            return;
        }
        NativeExpressAd.setFeedExpressAdConfig(adConfig);
        NativeExpressAdConfig nativeExpressAdConfig = new NativeExpressAdConfig.Builder()
                .setActivity(getActivity())
                .setCloseBtn(showCloseBtn)
                .setAdSenseId(openAdPositionId)
                .build();
        NativeExpressAd nativeExpressAd = new NativeExpressAd();
        // A new listener per request keeps this model and position tied to the callbacks even if
        // the holder is rebound before they arrive.
        NativeAdListener nativeAdListener = new NativeAdListener(iNewsItemModel, newsListAdapter);
        nativeAdListener.setPosition(position);
        nativeExpressAd.loadNativeExpressAd(nativeExpressAdConfig, nativeAdListener);
    }

    /**
     * Non-static so the callbacks can reach the holder's rootView, adContainer and boundModel.
     */
    public class NativeAdListener implements NativeExpressListener {
        INewsItemModel model;
        int position;
        /**
         * Held softly, so the adapter may be reclaimed under memory pressure; onAdClose then skips
         * the removal.
         */
        SoftReference<NewsListAdapter> adapterRef;

        public NativeAdListener(INewsItemModel model, NewsListAdapter adapter) {
            this.model = model;
            this.adapterRef = new SoftReference<>(adapter);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onAdClick(boolean isAppAd) {
            CommonLogger.logDebugWithTag(TAG, "onAdClick");
            reportAdClick();
        }

        @Override
        public void onAdClose() {
            CommonLogger.logDebugWithTag(TAG, "onAdClose");
            // Removes the row at the position set at the last bind; without an adapter only the
            // dislike event is reported.
            if (adapterRef != null && adapterRef.get() != null) {
                adapterRef.get().removeItem(position);
            }
            reportDislike(model);
        }

        @Override
        public void onAdFailed(String error) {
            CommonLogger.logDebugWithTag(TAG, "onAdFailed, error msg is: " + error);
            reportLoadFail(error);
        }

        @Override
        public void onAdShow(View nativeContainer, boolean isAppAd) {
            CommonLogger.logDebugWithTag(TAG, "onAdShow");
            // A null view means the ad had no data; it is counted as a deleted position and the
            // row stays hidden.
            if (nativeContainer == null) {
                reportPositionDelete();
                return;
            }
            // The holder has been rebound to another item, so this late ad is dropped.
            if (boundModel != model) {
                return;
            }
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
            }
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(nativeContainer);

                // Caching the view and this listener on the model lets the next bindData for it
                // reuse them without another request.
                if (model != null) {
                    model.iSetTemplateView(nativeContainer);
                    model.iSetTemplateAdListener(this);
                }
            }
            reportInsertSuccess();
            // App ads also count as a download-ad show on top of the insert events.
            if (isAppAd) {
                NewsAnalytics.onEvent("ad_show_download");
            }
        }
    }
}
