package com.beltemex.share.helper;

import android.app.Activity;
import android.webkit.WebView;

import com.beltemex.share.ShareBuilder;
import com.beltemex.share.callback.ShareCallback;
import com.beltemex.widget.dialog.ShareDialogLite;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.share.api.NewsShareMedia;

/**
 * Shares a news page straight to one platform (the detail bottom bar's WeChat button): the
 * page's title and the item's address, through the same share path as the share panel.
 */
public class ShareHelper {

    private ShareHelper() {
    }

    public static void share(Activity activity, WebView webView, int pageFrom, INewsItemModel itemModel,
                             String mediaId, NewsShareMedia shareMedia) {
        if (activity == null || webView == null) {
            return;
        }
        String title = webView.getTitle();
        ShareDialogLite dialog = new ShareBuilder()
                .setActivity(activity)
                .setShareLink(mediaId)
                .setTitle(title)
                .setContent(title)
                .setNewsItemModel(itemModel)
                .setShareScene(pageFrom)
                .setShareCallback(new ShareCallback())
                .createDialog();
        if (dialog != null) {
            dialog.shareTo(shareMedia == NewsShareMedia.WECHAT_CIRCLE ? 2 : 1);
        }
    }
}
