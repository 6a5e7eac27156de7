/*
 * Binds a video ad into a feed row, using one of two layouts chosen once at construction by
 * isShortVideoList: a short-video list bar or the regular feed bar. bindItem fills the views
 * through bindData and then wires the item click through bindItemClick. In short-video mode,
 * bindData first points the shared unlike and source fields at the short-video views. The code
 * after the branch can then attach the unlike listener and the unlike state without knowing which
 * layout is active. Last, the model's own video view is moved into the container. getClickViews
 * gives the download area as the one click target.
 */
package com.teltetec.news.list.adapter.viewholder;

import com.alneria.util.CommonLogger;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.beltemex.utils.SearchHighlighter;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.ArrayList;
import java.util.List;

public class AdVideoViewHolder extends AbstractAdViewHolder {

    /**
     * Views from both layouts are looked up together; bindData hides the set that the current mode
     * does not use.
     */
    private LinearLayout rootView;

    private TextView titleView;
    private LinearLayout videoContainer;
    private TextView tagView;
    private TextView sourceView;
    private RelativeLayout unlikeLayout;
    private ImageView unlikeIcon;
    private LinearLayout downloadLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout shortVideoBottomLayout;
    private TextView shortVideoTitleView;
    private ImageView authorAvatar;
    private TextView shortVideoTagView;
    private TextView shortVideoSourceView;
    private RelativeLayout shortVideoUnlikeLayout;
    private ImageView shortVideoUnlikeIcon;
    private ImageView shortVideoDownloadIcon;
    private TextView shortVideoDownloadText;
    private View shadowView;

    /**
     * 短视频列表页视图封装和普通信息流视图封装略有不同
     */
    private boolean isShortVideoList;
    /**
     * Ad logo views; adLogoRoot is null-checked before its layout params are changed, so a layout
     * without it is tolerated.
     */
    private View adLogoRoot;
    private ImageView adLogoView;

    /**
     * Every view of both layouts is resolved once here, so each bind only sets visibility and
     * content. styleTitle and styleBoldText style the two title variants a single time rather than
     * on every bind.
     */
    public AdVideoViewHolder(View itemView, boolean isShortVideoList) {
        super(itemView);
        this.isShortVideoList = isShortVideoList;
        rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        videoContainer = (LinearLayout) itemView.findViewById(R.id.ll_item_video);
        tagView = (TextView) itemView.findViewById(R.id.tv_news_tag);
        unlikeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_news_unlike);
        sourceView = (TextView) itemView.findViewById(R.id.tv_news_from);
        unlikeIcon = (ImageView) itemView.findViewById(R.id.img_unlike);
        downloadLayout = (LinearLayout) itemView.findViewById(R.id.rel_download);
        divider = itemView.findViewById(R.id.divider);
        bottomLayout = (RelativeLayout) itemView.findViewById(R.id.bottom_layout);

        shortVideoBottomLayout = (RelativeLayout) itemView.findViewById(R.id.bottom_layout_short_video_list);
        shortVideoTitleView = (TextView) itemView.findViewById(R.id.tv_short_video_channel_ad_title);
        authorAvatar = (ImageView) itemView.findViewById(R.id.iv_author_avatar);
        shortVideoTagView = (TextView) itemView.findViewById(R.id.tv_news_tag_short_video_list);
        shortVideoSourceView = (TextView) itemView.findViewById(R.id.tv_news_from_short_video_list);
        shortVideoUnlikeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_news_unlike_short_video_list);
        shortVideoUnlikeIcon = (ImageView) itemView.findViewById(R.id.img_unlike_short_video_list);
        shortVideoDownloadIcon = (ImageView) itemView.findViewById(R.id.rel_download_short_video_list);
        shortVideoDownloadText = (TextView) itemView.findViewById(R.id.tv_news_download_short_video_list);
        shadowView = itemView.findViewById(R.id.iv_shadow);

        adLogoRoot = itemView.findViewById(R.id.fl_ad_logo_root);
        adLogoView = (ImageView) itemView.findViewById(R.id.iv_ad_logo);

        styleTitle(titleView);
        styleBoldText(shortVideoTitleView);
    }

    /**
     * bindData must run first so the views are filled before bindItemClick attaches the item
     * click.
     */
    @Override
    public void bindItem(final INewsItemModel model, final int position) {
        bindData(model, position);
        bindItemClick(model, position);
    }

    /**
     * A single-element list holding only the regular download area.
     */
    @Override
    protected List<View> getClickViews() {
        List<View> views = new ArrayList<>();
        views.add(downloadLayout);
        return views;
    }

    @Override
    public void bindData(final INewsItemModel model, final int position) {
        if (model == null) {
            return;
        }

        // Debug log tagged "adLogo" with the ad title, written on every bind.
        CommonLogger.logDebugWithTag("adLogo","ad ="+model.iGetTitle());

        bindAdLogo(adLogoRoot,adLogoView,model.iGetAdSourceLogoDrawable());
        if (isShortVideoList) {
            bottomLayout.setVisibility(View.GONE);
            shortVideoBottomLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            shortVideoTitleView.setVisibility(View.VISIBLE);
            shortVideoTagView.setVisibility(View.GONE);
            shadowView.setVisibility(View.VISIBLE);

            // These fields are overwritten here, not restored. That is consistent because the mode
            // never changes for this holder, and it lets the unlike listener and the
            // bindUnlikeView call below act on the short-video views.
            unlikeIcon = shortVideoUnlikeIcon;
            unlikeLayout = shortVideoUnlikeLayout;
            sourceView = shortVideoSourceView;

            String adTextPrompt = ResourceUtils.getString(R.string.news2345_video_feed_ad_prefix);
            String dotString = ResourceUtils.getString(R.string.news2345_video_feed_ad_dot);
            boolean isShowSource = !TextUtils.isEmpty(model.iGetSource());
            // A non-empty source gives prefix + dot + source; an empty or null source shows the
            // prefix alone.
            String sourceText = isShowSource ? (adTextPrompt + dotString + model.iGetSource()) : adTextPrompt;
            sourceView.setText(sourceText);

            shortVideoTitleView.setText(SearchHighlighter.highlight(model.iGetTitle(), model.iGetSearchWords()));

            // The ad app icon is shown in the author avatar slot, with a default head image as the
            // fallback drawable.
            ImageLoader.loadWithCrossFade(authorAvatar.getContext(), authorAvatar, model.iGetAdAppIcon(), ResourceUtils.getDrawable(R.drawable.news2345_head_img_video_default));
            // Download ads show the download icon with the download label; other ads hide the icon
            // and use the check label instead.
            if (model.iIsDownloadAd()) {
                shortVideoDownloadIcon.setVisibility(View.VISIBLE);
                shortVideoDownloadText.setText(ResourceUtils.getString(R.string.news2345_ad_download));
            } else {
                shortVideoDownloadIcon.setVisibility(View.GONE);
                shortVideoDownloadText.setText(ResourceUtils.getString(R.string.news2345_ad_check));
            }
            videoContainer.setPadding(0, 0, 0, 0);
            // The cast needs the container's parent to be a RelativeLayout; any other parent would
            // throw ClassCastException. In this mode there is no side padding and a 202dp height.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_202dp);
            videoContainer.setLayoutParams(layoutParams);
            if (adLogoRoot != null){
                RelativeLayout.LayoutParams layoutAdLogoParams = (RelativeLayout.LayoutParams) adLogoRoot.getLayoutParams();
                // The logo sits flush with the right edge, matching the container's zero padding.
                layoutAdLogoParams.rightMargin = 0;
                adLogoRoot.setLayoutParams(layoutAdLogoParams);
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            shortVideoBottomLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            shortVideoTitleView.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(model.iGetSource())) {
                sourceView.setVisibility(View.VISIBLE);
                sourceView.setText(model.iGetSource());
            } else {
                sourceView.setVisibility(View.GONE);
            }

            FeedItemTypeHelper.bindTitle(titleView, model);
            if (model.iIsDownloadAd()) {
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(model.iGetTag())) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(model.iGetTag());
                if (FeedItemTypeHelper.isAdItem(model)) {
                    tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
                } else {
                    tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff5040));
                }
            } else {
                tagView.setVisibility(View.GONE);
            }
            // Regular feed rows use 15dp side padding and a 185dp height. The logo is inset by the
            // same 15dp so it lines up with the padded video.
            videoContainer.setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_15dp), 0, ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_15dp), 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
            layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_185dp);
            videoContainer.setLayoutParams(layoutParams);
            if (adLogoRoot != null){
                RelativeLayout.LayoutParams layoutAdLogoParams = (RelativeLayout.LayoutParams) adLogoRoot.getLayoutParams();
                layoutAdLogoParams.rightMargin = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_15dp);
                adLogoRoot.setLayoutParams(layoutAdLogoParams);
            }
        }

        // The listener is captured per bind, so each click reports the current model and position.
        // A null listener makes the click do nothing.
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnLikeClick(unlikeIcon, model, position);
                }
            }
        });
        FeedItemTypeHelper.bindUnlikeView(unlikeLayout, unlikeIcon, model);

        // The video view belongs to the model, not to the holder.
        View videoView = model.iGetVideoView();
        // removeAllViews drops the video left over from a previous item. A view that still has
        // another parent would throw on addView, so an attached video is left where it is.
        videoContainer.removeAllViews();
        if (videoView != null && videoView.getParent() == null) {
            videoContainer.addView(videoView);
        }
    }
}
