package com.beltemex.share;

import android.text.TextUtils;

import com.beltemex.R;
import com.teltetec.share.api.NewsShareMedia;
import com.zensanor.commonlib.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The share platforms a page may offer: WeChat and its moments need the app's WeChat credentials.
 */
public class ShareMediaHelper {

    public static List<NewsShareMedia> getAvailableMedias() {
        List<NewsShareMedia> medias = new ArrayList<>();
        String weixinId = CommonUtil.getApplication().getString(R.string.share_weixin_id);
        if (!TextUtils.isEmpty(weixinId)) {
            medias.add(NewsShareMedia.WECHAT);
            medias.add(NewsShareMedia.WECHAT_CIRCLE);
        }
        return medias;
    }

    /** The share library's platform number: 1 WeChat, 2 WeChat moments. */
    public static int toPlatform(NewsShareMedia media) {
        return media == NewsShareMedia.WECHAT_CIRCLE ? 2 : 1;
    }
}
