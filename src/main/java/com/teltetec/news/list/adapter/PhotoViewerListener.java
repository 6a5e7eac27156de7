package com.teltetec.news.list.adapter;

import android.view.View;

import com.teltetec.news.detailpage.PhotoViewerCallback;

/**
 * Ties the photo viewer's lifecycle to feed GIF playback: entering it stops GIFs in the feed, and
 * leaving asks the item callback to resume playback from the tapped position.
 */
class PhotoViewerListener extends PhotoViewerCallback {
    final PhotoViewerClickListener clickListener;

    PhotoViewerListener(PhotoViewerClickListener ptcl) {
        clickListener = ptcl;
    }

    @Override
    public void onEnterPhotoViewer(String listId) {
        super.onEnterPhotoViewer(listId);

        // 图片查看页生命周期-onEnterPhotoViewer
        if (clickListener.adapter.callback != null) {
            clickListener.adapter.callback.stopPlayGif();
        }
    }

    @Override
    public void onExitPhotoViewer(String listId) {
        super.onExitPhotoViewer(listId);

        // 图片查看页生命周期-onExitPhotoViewer
        if (clickListener.adapter.callback != null) {
            // The item view's parent is the grid holding all of this item's image cells.
            clickListener.adapter.callback.playPreGif((View) clickListener.holder.itemView.getParent(), clickListener.position);
        }
    }
}
