/*
 * Turns the loader's result for a single-ad request into OneAdFetchListener calls. Each call is
 * tagged with the requestId of the OneAdFetchTask the callback was made for, so the caller can
 * match answers to requests.
 */
package com.beltemex.ad.helper;

import com.alneria.util.CommonLogger;
import com.beltemex.ad.bean.DataEntityImpl;
import com.beltemex.ad.bean.NewsListAdModel;
import com.beltemex.ad.callback.FetchAdDataLoadListener;

import java.util.List;

/**
 * 获取一条广告的回调
 */
class OneAdFetchCallback implements FetchAdDataLoadListener {
    final OneAdFetchTask outer;

    OneAdFetchCallback(OneAdFetchTask outer) {
        this.outer = outer;
    }

    @Override
    public void fetchAdFail(Throwable e) {
        CommonLogger.logDebugWithTag("adInsert", "商业化获取广告失败:" + (e != null ? e.toString() : ""));
        if (outer.listener != null) {
            outer.listener.onFetchFail(outer.requestId,e);
        }
    }

    @Override
    public void fetchAdSuccess(List<DataEntityImpl> list) {
        // Only the first entity is used; a null or empty result is still reported as success, with
        // a null model.
        if (list != null && list.size() > 0) {
            DataEntityImpl dataEntity = list.get(0);
            NewsListAdModel adModel = new NewsListAdModel(dataEntity);
            if (outer.listener != null) {
                outer.listener.onFetchSuccess(outer.requestId,adModel);
            }
        } else {
            if (outer.listener != null) {
                outer.listener.onFetchSuccess(outer.requestId,null);
            }
        }
    }
}
