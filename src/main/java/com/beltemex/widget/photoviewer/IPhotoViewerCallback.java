/*
 * Hooks that the photo viewer calls on whoever opened it: entering and leaving, each photo shown
 * and whether it loaded, pulls past either end, and the save tap. Several of them pass the
 * fromType string through unchanged.
 */
package com.beltemex.widget.photoviewer;

import com.beltemex.widget.photoviewer.bean.PhotoBean;
import com.beltemex.widget.photoviewer.bean.PhotoViewerBean;

/**
 * What the opener of the photo viewer hears of it.
 */
public interface IPhotoViewerCallback {

    void onEnterPhotoViewer(String fromType);

    void onExitPhotoViewer(String fromType);

    void onShowPhoto(PhotoBean photo, int position, int lastPosition, PhotoViewerBean photoViewerBean, String fromType);

    void onShowPhotoSuccess(String url, int position, String fromType);

    void onShowPhotoFail(String url, int position);

    void onCheckInvalidImage();

    void onBounce(int direction);

    void onClickSavePhoto(PhotoBean photo, PhotoViewerBean photoViewerBean);
}
