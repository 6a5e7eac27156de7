/*
 * Turns a news item's picture URLs into a photo-viewer payload and opens the viewer at the first
 * picture, reporting the tap first. The large-image list is used when it has entries, otherwise
 * the ordinary image list. With neither, nothing opens and no click is reported. The payload goes
 * to the viewer as JSON, together with the item's two data boxes.
 */
package com.teltetec.news.list.utils;

import android.app.Activity;

import com.beltemex.report.NewsReportUtils;
import com.beltemex.widget.photoviewer.bean.PhotoBean;
import com.beltemex.widget.photoviewer.bean.PhotoViewerBean;
import com.beltemex.widget.photoviewer.ui.PhotoViewerActivity;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a picture-set item in the photo viewer, from its first picture.
 */
public class AtlasLauncher {

    public static final String FROM_TYPE_ATLAS = "atlas";

    private AtlasLauncher() {
    }

    public static void launch(Activity activity, String mediaId, String channelType, INewsItemModel item) {
        if (activity == null || item == null) {
            return;
        }
        List<String> urls = item.iGetBigImageUrl();
        if (urls == null || urls.isEmpty()) {
            urls = item.iGetImageUrlList();
        }
        if (urls == null || urls.isEmpty()) {
            return;
        }
        List<PhotoBean> photos = new ArrayList<>();
        for (String url : urls) {
            PhotoBean photo = new PhotoBean();
            photo.imageUrl = url;
            photos.add(photo);
        }
        PhotoViewerBean bean = new PhotoViewerBean();
        bean.photoList = photos;
        // Position 0 opens the first picture, whichever picture of the item was tapped.
        bean.position = 0;
        bean.newsId = item.iGetNewsId();
        bean.databox = item.iGetDataBox();
        bean.sdkDatabox = item.iGetSdkDataBox();
        // The click is reported before the viewer starts, and only for items that reached this
        // point with at least one URL.
        NewsReportUtils.reportNewsClick(mediaId, item, 0, 0, channelType, 0);
        PhotoViewerActivity.start(activity, JsonUtils.toJsonOrNull(bean), FROM_TYPE_ATLAS, null,
                item.iGetDataBox(), item.iGetSdkDataBox());
    }
}
