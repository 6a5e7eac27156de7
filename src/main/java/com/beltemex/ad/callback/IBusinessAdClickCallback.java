/*
 * DataEntityImpl calls onClickAd once for each click its wrapped ad reports.
 */
package com.beltemex.ad.callback;

/**
 * 商业化广告点击回调
 */
public interface IBusinessAdClickCallback {

    void onClickAd();
}
