/*
 * Operations that draw the photo viewer: the photo list, a guide, the save state and the page
 * counter.
 */
package com.beltemex.widget.photoviewer;

import com.beltemex.widget.photoviewer.bean.PhotoViewerBean;

public interface IPhotoViewerView {

    void showPhotoList(PhotoViewerBean photoViewerBean);

    void showGuide();

    void hideGuide();

    void updateSaveState();

    void updatePhotoPage(int position, int count);
}
