/*
 * The outcome of an ad fetch: the wrapped ads on success, else the error.
 */
package com.beltemex.ad.callback;

import com.beltemex.ad.bean.DataEntityImpl;

import java.util.List;

/**
 * 商业化广告获取回调
 */
public interface FetchAdDataLoadListener {

    void fetchAdSuccess(List<DataEntityImpl> list);

    void fetchAdFail(Throwable e);
}
