/*
 * Adapts an ad data entity to the news list's item model so the list can show ads among news
 * items. Plain getters return fields that callers set, or read the wrapped DataEntityImpl. Ad
 * details such as the app icon, logo resource, video view, show reporting and click registration
 * are reached by method name through Reflector. The info getters fall back to the entity's inner
 * mEntity or mExpressDrawFeedEntity. iGetItemType turns the entity type, sceneType and the
 * small-video and detail-top flags into a view type code, and the show and click paths also send
 * analytics events.
 */
package com.beltemex.ad.bean;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.annotation.NotProguard;
import com.beltemex.ad.callback.IBusinessAdClickCallback;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.utils.Reflector;
import com.beltemex.widget.InfoFlowContainer;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.model.EmptyNewsItemModelImpl;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

@NotProguard
public class NewsListAdModel extends EmptyNewsItemModelImpl {

    /**
     * Read and written only through iIsSdkAdReported and iSetIsSdkAdReported; this class never
     * changes it by itself.
     */
    private boolean isSdkAdReported = false;

    public int globalPosition;
    public boolean isReport;
    public int newsCache;
    /**
     * For entity type 1 outside scene 3 and outside small video, forces item type 2006, which
     * takes precedence over the scene 4 code.
     */
    public boolean isDetailTopAd;
    public String databox;
    public List<NewsListDataReportTipsModel> reportTipsModels;
    public int mDisplayTime;
    /**
     * Set through iSetIsSmallVideo; when true outside scene 3, the item type is 2007 whatever the
     * entity type.
     */
    public boolean mIsSmallVideo;
    /**
     * Wrapped entity; may be null, and each direct method call on it is guarded by a null check.
     */
    private DataEntityImpl mDataEntity;
    /**
     * Selects the item type table in iGetItemType: scene 3 has its own codes, and scene 4 changes
     * the code for type 1 ads.
     */
    public int sceneType;
    public String sdkDataBox;

    public NewsListAdModel(DataEntityImpl newsListDataEntity) {
        mDataEntity = newsListDataEntity;
    }

    /**
     * Calls the named no-argument method on the entity and returns its result cast to the caller's
     * type. If that fails, it reads the entity's mEntity field, or mExpressDrawFeedEntity when
     * mEntity is null, and calls the same method there. Any further failure returns null. The cast
     * is unchecked, so a result of the wrong type only throws ClassCastException where the caller
     * assigns it.
     */
    private <T> T iGetCommonAdInfo(String commonAdInfoMethod) {
        T obj = null;
        try {
            Object object = Reflector.on(mDataEntity).method(commonAdInfoMethod).call();
            obj = (T) object;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // 取不到时改从内部广告实体上调用
                Object entity = Reflector.on(mDataEntity).field("mEntity").get();
                if (entity == null) {
                    entity = Reflector.on(mDataEntity).field("mExpressDrawFeedEntity").get();
                }
                obj = Reflector.on(entity).method(commonAdInfoMethod).call();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Reports the ad as shown by calling the entity's postAdShow(View) by reflection. A null view
     * does nothing, and a failed call only prints its stack trace.
     */
    private void postAdShow(View view) {
        if (view == null) {
            return;
        }
        Class<?>[] args = new Class<?>[]{
                View.class
        };
        try {
            Reflector.on(mDataEntity).method("postAdShow", args).call(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Raw type from the entity, or 0 when there is no entity; unlike getItemViewType, it is not
     * mapped to a view type code.
     */
    public int getAdItemType() {
        if (mDataEntity == null) {
            return 0;
        }
        return mDataEntity.getItemType();
    }

    /**
     * The list's view type is exactly the code iGetItemType computes.
     */
    @Override
    public int getItemViewType() {
        return iGetItemType();
    }

    @Override
    public String iGetAdAppIcon() {
        return iGetCommonAdInfo("getAppIcon");
    }

    /**
     * The logo resource id is fetched by reflection. A missing or non-positive id, or a resource
     * that cannot be loaded, gives null.
     */
    @Override
    public Drawable iGetAdSourceLogoDrawable() {
        Integer adLogoResId = iGetCommonAdInfo("getClientAdLogoResId");
        if (adLogoResId != null && adLogoResId > 0) {
            try {
                return CommonUtil.getApplication().getResources().getDrawable(adLogoResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public List<String> iGetBigImageUrl() {
        return mDataEntity != null ? mDataEntity.getLbimg() : null;
    }

    @Override
    public String iGetDataBox() {
        return databox;
    }

    @Override
    public int iGetDisplayTime() {
        return mDisplayTime;
    }

    @Override
    public Object iGetExpressDrawFeedEntity() {
        return iGetCommonAdInfo("getExpressDrawFeedEntity");
    }

    @Override
    public int iGetGlobalPosition() {
        return globalPosition;
    }

    @Override
    public List<String> iGetImageUrlList() {
        return mDataEntity != null ? mDataEntity.getMinnimg() : null;
    }

    @Override
    public int iGetInfoType() {
        return 3;
    }


    /**
     * Starts from 1000, which is also the result for a null entity or an entity type outside 1 to
     * 6. Scene 3 uses its own table and ignores both flags; elsewhere a small-video item is always
     * 2007. For example, entity type 1 gives 2104 in scene 3, 2006 for a detail-top ad, 2108 in
     * scene 4 and 2001 otherwise. Types 3 and 4 share 2101 in scene 3 but map to 2003 and 2005
     * elsewhere.
     */
    @Override
    public int iGetItemType() {
        int itemType = 1000;
        if (mDataEntity == null) {
            return itemType;
        }

        int entityType = mDataEntity.getItemType();
        if (sceneType == 3) {
            if (3 == entityType) {
                itemType = 2101;
            } else if (1 == entityType) {
                itemType = 2104;
            } else if (2 == entityType) {
                itemType = 2102;
            } else if (4 == entityType) {
                itemType = 2101;
            } else if (5 == entityType) {
                itemType = 2103;
            } else if (6 == entityType) {
                itemType = 2106;
            }
            return itemType;
        }

        if (mIsSmallVideo) {
            itemType = 2007;
            return itemType;
        }

        if (3 == entityType) {
            itemType = 2003;
        } else if (1 == entityType) {
            if (isDetailTopAd) {
                itemType = 2006;
            } else {
                if (sceneType == 4) {
                    itemType = 2108;
                } else {
                    itemType = 2001;
                }
            }
        } else if (2 == entityType) {
            itemType = 2002;
        } else if (4 == entityType) {
            itemType = 2005;
        } else if (5 == entityType) {
            itemType = 2004;
        } else if (6 == entityType) {
            itemType = 2106;
        }
        return itemType;
    }

    @Override
    public int iGetNewsCache() {
        return newsCache;
    }

    @Override
    public List<NewsListDataReportTipsModel> iGetReportTips() {
        return reportTipsModels;
    }

    @Override
    public int iGetSceneType() {
        return sceneType;
    }

    @Override
    public String iGetSdkDataBox() {
        return sdkDataBox;
    }

    @Override
    public String iGetSource() {
        return mDataEntity != null ? mDataEntity.getSource() : null;
    }

    @Override
    public String iGetTag() {
        return "广告";
    }

    @Override
    public String iGetReportTag() {
        return "广告";
    }

    @Override
    public String iGetTitle() {
        return mDataEntity != null ? mDataEntity.getTitle() : null;
    }

    /**
     * Fetches the ad's own view through the reflective getView. The assignment is inside the try,
     * so a result that is not a View also ends in null.
     */
    @Override
    public View iGetVideoView() {
        View videoView = null;
        try {
            videoView = iGetCommonAdInfo("getView");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoView;
    }

    /**
     * Lets the entity record its native show on the view, then logs the Baidu list-show event. A
     * null entity sends only the event, and a null view sends nothing.
     */
    @Override
    public void iHandleBaiduShow(View view) {
        if (view == null) {
            return;
        }
        if (mDataEntity != null) {
            mDataEntity.handleNativeShow(view);
        }
        NewsAnalytics.onEvent("news2345_ad_list_show_baidu");
    }

    /**
     * Does nothing for this model; the click event in this class is sent from the callback that
     * registerAdClickListener sets up.
     */
    @Override
    public void iHandlerClick(Activity activity, View view, String title, String url, int clickArea, int source, int opentype, int sceneType, String adPos, INewsItemModel model) {
    }

    /**
     * Posts the show to the entity by reflection, then logs the business list-show event; a null
     * view skips both.
     */
    @Override
    public void iHandleShow(View view) {
        if (view == null) {
            return;
        }
        postAdShow(view);
        NewsAnalytics.onEvent("news2345_ad_list_show_business");

    }

    @Override
    public boolean iIsDownloadAd() {
        return mDataEntity != null ? mDataEntity.isDownload() : false;
    }

    @Override
    public boolean iIsReport() {
        return isReport;
    }

    @Override
    public boolean iIsSdkAd() {
        return true;
    }

    @Override
    public boolean iIsSdkAdReported() {
        return isSdkAdReported;
    }

    @Override
    public void iSetGlobalPosition(int i) {
        globalPosition = i;
    }

    @Override
    public void iSetIsReport(boolean isReport) {
        this.isReport = isReport;
    }

    @Override
    public void iSetIsSdkAdReported(boolean isSdkAdReported) {
        this.isSdkAdReported = isSdkAdReported;
    }

    @Override
    public void iSetIsSmallVideo(boolean isSmallVideo) {
        mIsSmallVideo = isSmallVideo;
    }

    @Override
    public void iSetNewsCache(int i) {
        this.newsCache = i;
    }

    @Override
    public boolean isSmallVideo() {
        return mIsSmallVideo;
    }

    /**
     * Only a ViewGroup can take the listener, and an InfoFlowContainer is first unwrapped to its
     * inner container. The entity's registerAdClickListener(ViewGroup, List, Object) is called by
     * reflection with a wrapper callback. That callback logs ad_click, then passes the click on to
     * clickCallback, which may be null. If the reflective call fails, the error is only printed
     * and no click listener is registered.
     */
    @Override
    public void registerAdClickListener(View view, List<View> clickViews, final IBusinessAdClickCallback clickCallback) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        //信息流容器取其内部的原始容器
        if (view instanceof InfoFlowContainer) {
            viewGroup = ((InfoFlowContainer) view).getContainer();
        }
        try {
            Reflector.on(mDataEntity).
                    method("registerAdClickListener", ViewGroup.class, List.class, Object.class).
                    call(viewGroup, clickViews, new IBusinessAdClickCallback() {
                        @Override
                        public void onClickAd() {
                            NewsAnalytics.onEvent("ad_click");
                            if (clickCallback != null) {
                                clickCallback.onClickAd();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
