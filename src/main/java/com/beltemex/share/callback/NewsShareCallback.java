package com.beltemex.share.callback;

import com.beltemex.share.ShareBuilder;

/**
 * The outcome of a share started from the share panel, with the platform it went to (1 WeChat,
 * 2 WeChat moments, 3 QQ) and the builder the panel was made from.
 */
public interface NewsShareCallback {

    void onShareSuccess(int platform, ShareBuilder builder);

    void onShareCancel(int platform, ShareBuilder builder);

    void onShareError(int platform, ShareBuilder builder, String message);
}
