package com.teltetec.news.list.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.beltemex.R;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * Jokes-feed video ad: the ad's own video view over its cover; the cover alone when the ad
 * gives no video view.
 */
public class JokesAdVideoItem extends JokesAdPicItem {

    public JokesAdVideoItem(AdItemBindCallback adCallback) {
        super(adCallback);
    }

    @Override
    protected int getMediaLayout() {
        return R.layout.news2345_item_jokes_ad_video;
    }

    @Override
    public void onBind(BaseViewHolder<INewsItemModel> holder, INewsItemModel model, int position) {
        super.onBind(holder, model, position);
        if (holder == null || model == null) {
            return;
        }
        ViewGroup videoContainer = holder.getView(R.id.vg_jokes_ad_video);
        View picView = holder.getView(R.id.img_jokes_ad_pic);
        // The container keeps its cover as first child; a video view of an earlier ad goes.
        while (videoContainer.getChildCount() > 1) {
            videoContainer.removeViewAt(1);
        }
        View videoView = model.iGetVideoView();
        if (videoView != null) {
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
        }
    }
}
