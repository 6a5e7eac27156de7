/*
 * Parses the photo JSON carried in an intent extra into a PhotoViewerBean with Gson and hands it
 * to the view given at construction. Blank or unparsable JSON yields null instead of an exception,
 * so the view must accept a null bean.
 */
package com.beltemex.widget.photoviewer.parser;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.beltemex.widget.photoviewer.IPhotoViewerView;
import com.beltemex.widget.photoviewer.bean.PhotoBean;
import com.beltemex.widget.photoviewer.bean.PhotoViewerBean;
import com.beltemex.widget.photoviewer.ui.PhotoViewerActivity;

import java.util.List;

public class PhotoIntentParser {
    private IPhotoViewerView view;

    public PhotoIntentParser(IPhotoViewerView view) {
        this.view = view;
    }

    /**
     * True only for a non-null bean whose photoList holds at least one entry; null entries are
     * still counted.
     */
    public static boolean hasPhotos(PhotoViewerBean photoViewerBean) {
        if (photoViewerBean != null) {
            List<PhotoBean> photoList = photoViewerBean.photoList;
            if (photoList != null && photoList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public static PhotoViewerBean parseViewerBean(String photoJson) {
        PhotoViewerBean photoViewerBean = null;
        if (!TextUtils.isEmpty(photoJson)) {
            try {
                // Any parse failure is swallowed here, leaving photoViewerBean null.
                photoViewerBean = new Gson().fromJson(photoJson, PhotoViewerBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return photoViewerBean;
    }

    public void loadFromIntent(Intent intent) {
        if (intent != null) {
            // Reads the same key that PhotoViewerActivity.start writes the JSON under.
            String photoJson = intent.getStringExtra(PhotoViewerActivity.JSON_KEY);
            if (view != null) {
                view.showPhotoList(parseViewerBean(photoJson));
            }
        }
    }
}
