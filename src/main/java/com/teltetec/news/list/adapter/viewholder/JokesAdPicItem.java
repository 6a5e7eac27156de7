/*
 * Builds on the text-only joke ad layout: getLayoutView inflates one more layout into
 * jokes_ad_media_container, and onBind loads the ad's picture into it. getMediaLayout is the hook
 * a subclass overrides to put a different media layout into the same container.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alneria.util.ViewUtils;
import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * Jokes-feed ad with a picture (a GIF plays as Glide shows it).
 */
public class JokesAdPicItem extends JokesAdTextItem {

    public JokesAdPicItem(AdItemBindCallback adCallback) {
        super(adCallback);
    }

    @Override
    public View getLayoutView(ViewGroup parent) {
        View layoutView = super.getLayoutView(parent);
        ViewGroup mediaContainer = layoutView.findViewById(R.id.jokes_ad_media_container);
        // Inflated against the container so it gets the container's layout params, then added to
        // it.
        mediaContainer.addView(ViewUtils.inflate(mediaContainer, getMediaLayout()));
        return layoutView;
    }

    protected int getMediaLayout() {
        return R.layout.news2345_item_jokes_ad_pic;
    }

    @Override
    public void onBind(BaseViewHolder<INewsItemModel> holder, INewsItemModel model, int position) {
        super.onBind(holder, model, position);
        if (holder == null || model == null) {
            return;
        }
        ImageView picView = holder.getView(R.id.img_jokes_ad_pic);
        String url = model.iGetImageUrl();
        List<String> bigImages = model.iGetBigImageUrl();
        // A first big image replaces the plain image URL.
        if (bigImages != null && !bigImages.isEmpty()) {
            url = bigImages.get(0);
        }
        // A URL ending in .gif, in any case, goes to the GIF loader; a null URL goes to the
        // default loader.
        if (url != null && url.toLowerCase().endsWith(".gif")) {
            ImageLoader.loadGif(picView.getContext(), picView, url, null, null);
        } else {
            ImageLoader.loadWithDefault(picView.getContext(), picView, url);
        }
    }
}
