/*
 * Default NewsShareCallback: toasts success, cancel or failure from the application context, and
 * on success also reports the shared news id.
 */
package com.beltemex.share.callback;

import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.share.ShareBuilder;

/**
 * The callback the pages hand to the share panel: tells the user how the share went.
 */
public class ShareCallback implements NewsShareCallback {

    @Override
    public void onShareSuccess(int platform, ShareBuilder builder) {
        ToastUtils.showToast(CommonUtil.getApplication(), R.string.news2345_share_success);
        // The report needs a news id, so a builder without an item model or id only gets the
        // toast.
        if (builder != null && builder.newsItemModel != null && builder.newsItemModel.iGetNewsId() != null) {
            com.beltemex.share.request.ShareSuccessReportHelper.getInstance().reportShareSuccess(builder.newsItemModel.iGetNewsId());
        }
    }

    @Override
    public void onShareCancel(int platform, ShareBuilder builder) {
        // platform and builder are unused here; cancel and error only show a toast.
        ToastUtils.showToast(CommonUtil.getApplication(), R.string.news2345_share_cancel);
    }

    @Override
    public void onShareError(int platform, ShareBuilder builder, String message) {
        ToastUtils.showToast(CommonUtil.getApplication(), R.string.news2345_share_fail);
    }
}
