/*
 * Wraps one cloud native ad and maps its image mode and download flag to the feed's item type.
 * getLbimg and getMinnimg hand out the ad's image list only for matching types, so a layout reads
 * from just one of them. Every method tolerates a null wrapped ad, answering 0, null, false or an
 * empty list, or doing nothing.
 */
package com.beltemex.ad.bean;

import android.view.View;
import android.view.ViewGroup;

import com.beltemex.ad.callback.IBusinessAdClickCallback;
import com.common.interactive.tool.mod.IDataEntityDelegator;
import com.zalbevan.protocol.core.ICloudNative;

import java.util.ArrayList;
import java.util.List;

/**
 * 对云端原生广告的包装，按信息流的样式给出广告类型和图片
 * (1 一小图, 2 三图, 3 大图, 4 大图下载, 5 三图下载, 6 短视频)。
 * NewsListAdModel reaches some members by name, and falls back to mEntity for the others.
 */
public class DataEntityImpl implements IDataEntityDelegator {

    private final ICloudNative mEntity;

    public DataEntityImpl(ICloudNative entity) {
        mEntity = entity;
    }

    public int getItemType() {
        if (mEntity == null) {
            return 0;
        }
        // Group and large images split on the download flag: a group image becomes 5 with a
        // download app and 2 without; unknown modes give 0.
        switch (mEntity.getImageMode()) {
            case ICloudNative.IMAGE_MODE_SMALL:
                return 1;
            case ICloudNative.IMAGE_MODE_GROUP:
                return mEntity.isDownloadApp() ? 5 : 2;
            case ICloudNative.IMAGE_MODE_LARGE:
                return mEntity.isDownloadApp() ? 4 : 3;
            case ICloudNative.IMAGE_MODE_VIDEO:
                return 6;
            default:
                return 0;
        }
    }

    public String getTitle() {
        return mEntity != null ? mEntity.getTitle() : null;
    }

    public String getSource() {
        return mEntity != null ? mEntity.getSource() : null;
    }

    public String getAppIcon() {
        return mEntity != null ? mEntity.getAppIcon() : null;
    }

    public int getClientAdLogoResId() {
        return mEntity != null ? mEntity.getClientAdLogoResId() : 0;
    }

    public Object getExpressDrawFeedEntity() {
        return mEntity != null ? mEntity.getExpressDrawFeedEntity() : null;
    }

    public View getView() {
        return mEntity != null ? mEntity.getView() : null;
    }

    /**
     * 大图（大图、大图下载、短视频封面）
     */
    public List<String> getLbimg() {
        int type = getItemType();
        // For example, a large download ad is type 4 and gets its images here, while getMinnimg
        // gives it an empty list.
        return type == 3 || type == 4 || type == 6 ? images() : new ArrayList<String>();
    }

    /**
     * 小图（一小图、三图）
     */
    public List<String> getMinnimg() {
        int type = getItemType();
        return type == 1 || type == 2 || type == 5 ? images() : new ArrayList<String>();
    }

    public boolean isDownload() {
        return mEntity != null && mEntity.isDownloadApp();
    }

    public void handleNativeShow(View view) {
        if (mEntity != null) {
            mEntity.onShow(view);
        }
    }

    /**
     * This makes the same call as handleNativeShow, so both names lead to the ad's onShow.
     */
    public void postAdShow(View view) {
        if (mEntity != null) {
            mEntity.onShow(view);
        }
    }

    /**
     * @param callback an IBusinessAdClickCallback, told of each click
     */
    public void registerAdClickListener(ViewGroup container, List<View> clickViews, final Object callback) {
        if (mEntity == null) {
            return;
        }
        // The wrapped ad owns click handling; this listener only forwards each click when the
        // callback is an IBusinessAdClickCallback, so any other object passed in is silently
        // ignored.
        mEntity.registerClickViews(container, clickViews, new ICloudNative.ClickListener() {
            @Override
            public void onClick() {
                if (callback instanceof IBusinessAdClickCallback) {
                    ((IBusinessAdClickCallback) callback).onClickAd();
                }
            }
        });
    }

    private List<String> images() {
        List<String> list = mEntity != null ? mEntity.getImageList() : null;
        // A missing list is replaced with a new empty one, so callers never get null.
        return list != null ? list : new ArrayList<String>();
    }
}
