package com.teltetec.detail.ui;

import com.beltemex.ad.bean.NewsListAdModel;
import com.beltemex.ad.helper.OneAdFetchHelper;
import com.teltetec.news.list.model.INewsItemModel;
import com.zensanor.commonlib.utils.ContextUtils;

import java.lang.ref.WeakReference;

/**
 * An ad slot in the video page's recommendations: the fetched ad takes the slot's place (with the
 * slot's report data); the slot is marked fetched either way, so binding it again asks for no
 * other ad.
 */
class AdFetchCallback implements OneAdFetchHelper.OneAdFetchListener {

    private final WeakReference<DetailVideoActivity> activityRef;
    private final INewsItemModel slot;

    AdFetchCallback(DetailVideoActivity activity, INewsItemModel slot) {
        this.activityRef = new WeakReference<>(activity);
        this.slot = slot;
        slot.iSetNewsCache(INewsItemModel.IS_NEWS_CACHE);
    }

    @Override
    public void onFetchSuccess(int requestId, NewsListAdModel adModel) {
        DetailVideoActivity activity = activityRef.get();
        if (adModel == null || activity == null || !ContextUtils.checkContext(activity) || activity.adapter == null) {
            return;
        }
        int index = activity.adapter.getDataList().indexOf(slot);
        if (index < 0) {
            return;
        }
        adModel.reportTipsModels = slot.iGetReportTips();
        adModel.sdkDataBox = slot.iGetSdkDataBox();
        adModel.databox = slot.iGetDataBox();
        adModel.sceneType = slot.iGetSceneType();
        activity.adapter.updateItem(index, adModel);
    }

    @Override
    public void onFetchFail(int requestId, Throwable e) {
    }

    @Override
    public void onNoAdId() {
    }
}
