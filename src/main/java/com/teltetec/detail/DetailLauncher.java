/*
 * Both launch paths end in the seven-argument overload, which measures the tapped view into a
 * ViewAttr, stores a weak reference to it in SharedViewHolder, then navigates with the item and
 * its context as extras. The static shared reference is overwritten on every launch that gets past
 * the null check.
 */
package com.teltetec.detail;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltetec.detail.bean.ViewAttr;
import com.teltetec.news.list.model.INewsItemModel;

import java.lang.ref.WeakReference;

/**
 * Opens the native video page ("/detail/nativeVideo") for a feed item. Given the tapped view, the
 * page grows out of that view's place on screen.
 */
public class DetailLauncher {

    public static void launch(String mediaId, Activity activity, INewsItemModel item, int position,
                              String channelType, int pageFrom) {
        // With no view, attr stays null and the shared reference is cleared.
        launch(mediaId, activity, null, item, position, channelType, pageFrom);
    }

    public static void launch(String mediaId, Activity activity, View view, INewsItemModel item,
                              int position, String channelType, int pageFrom) {
        // A missing activity or item opens nothing and leaves SharedViewHolder as it was.
        if (activity == null || item == null) {
            return;
        }
        ViewAttr attr = null;
        if (view != null) {
            int[] location = new int[2];
            // Screen coordinates: e.g. a row at (0, 420) sized 1080x600 gives x=0, y=420,
            // width=1080, height=600.
            view.getLocationOnScreen(location);
            attr = new ViewAttr();
            attr.setX(location[0]);
            attr.setY(location[1]);
            attr.setWidth(view.getWidth());
            attr.setHeight(view.getHeight());
            // Weak, so holding the row here does not keep it from being collected.
            SharedViewHolder.sharedViewRef = new WeakReference<>(view);
        } else {
            // Cleared so the page cannot pick up a row from an earlier launch.
            SharedViewHolder.sharedViewRef = null;
        }
        ARouter.getInstance().build(Uri.parse("/detail/nativeVideo"))
                .withSerializable("itemModel", item)
                .withInt("position", position)
                .withString("newsId", item.iGetNewsId())
                .withString("mediaId", mediaId)
                .withString("channelType", channelType)
                .withInt("pageFrom", pageFrom)
                .withParcelable("attr", attr)
                .navigation(activity);
        // Zero for both animations turns off the default window transition for this start.
        activity.overridePendingTransition(0, 0);
    }
}
