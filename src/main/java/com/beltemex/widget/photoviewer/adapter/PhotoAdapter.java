/*
 * Pages a ViewPager through a list of photos, one new ImageView per page. instantiateItem starts a
 * Glide load only when the photo has a url. The load outcome is stored in the view's tag and also
 * sent to the callback. A tap reads that tag to pick one of three callbacks: no url, failed load,
 * or an ordinary photo tap. The callback is optional; without one, taps and load results are
 * ignored.
 */
package com.beltemex.widget.photoviewer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.beltemex.widget.photoviewer.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per photo: the photo fitted to the screen, loaded from its url; a tap on a page is
 * reported to the viewer.
 */
public class PhotoAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The adapter's own copy of the list, so later changes to the list passed to setData do not
     * reach it.
     */
    private final List<PhotoBean> photos = new ArrayList<>();
    private ItemPhotoViewerCallback callback;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public void setPhotoViewerCallback(ItemPhotoViewerCallback callback) {
        this.callback = callback;
    }

    /**
     * A null list clears the pages. The pager is not notified here, so a ViewPager that already
     * has pages needs notifyDataSetChanged to see the new list.
     */
    public void setData(List<PhotoBean> data) {
        photos.clear();
        if (data != null) {
            photos.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so a key matches only its own
        // view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final PhotoBean photo = photos.get(position);
        // A null photo is treated like a photo with no url: no load starts and a tap reports
        // onClickNoUrl.
        final String url = photo == null ? null : photo.imageUrl;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    callback.onClickNoUrl();
                } else if (v.getTag() == Boolean.FALSE) {
                    callback.onClickError();
                } else {
                    // position is the one captured when the page was created.
                    callback.onClickPhoto(url, position);
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                            boolean isFirstResource) {
                    imageView.setTag(Boolean.FALSE);
                    if (callback != null) {
                        callback.showPhotoFail(url, position);
                    }
                    // Returning false lets Glide go on with its own failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    imageView.setTag(Boolean.TRUE);
                    if (callback != null) {
                        callback.showPhotoSuccess(url, position);
                    }
                    // Returning false lets Glide put the drawable into the ImageView.
                    return false;
                }
            }).into(imageView);
        }
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Each page is built fresh in instantiateItem, so a removed page is simply dropped rather
        // than reused.
        container.removeView((View) object);
    }

    public interface ItemPhotoViewerCallback {

        void onClickNoUrl();

        void onClickPhoto(String url, int position);

        void onClickError();

        void showPhotoSuccess(String url, int position);

        void showPhotoFail(String url, int position);
    }
}
