package com.teltetec.news.detailpage;

import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.widget.photoviewer.IPhotoViewerCallback;
import com.beltemex.widget.photoviewer.bean.PhotoBean;
import com.beltemex.widget.photoviewer.bean.PhotoViewerBean;

/**
 * The news pages' photo viewer callback: counts the viewer's use by the kind of picture; pages
 * that also react to the viewer extend it.
 */
public class PhotoViewerCallback implements IPhotoViewerCallback {

    /**
     * The kind of picture counted: "gif", "long" or "pic" (nothing known: "").
     */
    public static String getStatisticsParam(PhotoBean photo) {
        if (photo == null) {
            return "";
        }
        if (photo.isGif) {
            return "gif";
        }
        return photo.isLongPic ? "long" : "pic";
    }

    @Override
    public void onEnterPhotoViewer(String fromType) {
        NewsAnalytics.onEvent("viewpic_enter", fromType);
    }

    @Override
    public void onExitPhotoViewer(String fromType) {
        NewsAnalytics.onEvent("viewpic_exit", fromType);
    }

    @Override
    public void onShowPhoto(PhotoBean photo, int position, int lastPosition, PhotoViewerBean photoViewerBean, String fromType) {
        if (position != lastPosition) {
            NewsAnalytics.onEvent("viewpic_slide", getStatisticsParam(photo));
        }
    }

    @Override
    public void onShowPhotoSuccess(String url, int position, String fromType) {
    }

    @Override
    public void onShowPhotoFail(String url, int position) {
    }

    @Override
    public void onCheckInvalidImage() {
    }

    @Override
    public void onBounce(int direction) {
    }

    @Override
    public void onClickSavePhoto(PhotoBean photo, PhotoViewerBean photoViewerBean) {
        NewsAnalytics.onEvent("viewpic_save", getStatisticsParam(photo));
    }
}
