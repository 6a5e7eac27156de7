/*
 * Binds a big-picture ad row in one of two layouts, chosen once in the constructor: the regular
 * feed layout or a short-video list layout. The constructor looks up both sets of views from the
 * same item view. bindData shows one set and hides the other, fills the title, source, tag,
 * download hint and ad logo, resizes the big image and loads its first URL. In short-video mode
 * the unlike icon, unlike layout and source fields are pointed at the short-video views. The
 * shared unlike handler and bindUnlikeView then act on whichever set is showing.
 */
package com.teltetec.news.list.adapter.viewholder;

import com.alneria.util.CommonLogger;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * ad big pic view holder
 */


public class AdBigPicViewHolder extends AbstractAdViewHolder {

    /**
     * Set only in the constructor, so every bind of this holder takes the same layout branch.
     */
    private boolean shortVideoMode = false;

    private LinearLayout rootView;
    private TextView titleText;
    private ImageView bigImage;
    private TextView tagText;
    private RelativeLayout unlikeLayout;
    private TextView sourceText;
    private ImageView unlikeIcon;
    private LinearLayout downloadLayout;

    /**
     * Bottom bar of the regular layout, hidden in short-video mode.
     */
    private RelativeLayout bottomLayout;
    /**
     * Bottom bar of the short-video layout, which has its own source, unlike and download views.
     */
    private RelativeLayout shortVideoBottomLayout;

    private TextView shortVideoTitle;
    private ImageView authorAvatar;
    private TextView shortVideoTag;
    private TextView shortVideoSource;
    private RelativeLayout shortVideoUnlikeLayout;
    private ImageView shortVideoUnlikeIcon;
    private ImageView shortVideoDownloadIcon;
    private TextView shortVideoDownloadText;
    private View shortVideoShadow;
    private View adLogoRoot;
    private ImageView adLogo;

    public AdBigPicViewHolder(View view, boolean shortVideoMode) {
        super(view);
        this.shortVideoMode = shortVideoMode;
        rootView = view.findViewById(R.id.root_view);
        titleText = view.findViewById(R.id.tv_news_title);
        bigImage = view.findViewById(R.id.img_item_big_img);
        tagText = view.findViewById(R.id.tv_news_tag);
        unlikeLayout = view.findViewById(R.id.rel_news_unlike);
        sourceText = view.findViewById(R.id.tv_news_from);
        unlikeIcon = view.findViewById(R.id.img_unlike);
        downloadLayout = view.findViewById(R.id.rel_download);
        divider = view.findViewById(R.id.divider);

        bottomLayout = view.findViewById(R.id.bottom_layout);
        shortVideoBottomLayout = view.findViewById(R.id.bottom_layout_short_video_list);
        shortVideoTitle = view.findViewById(R.id.tv_short_video_channel_ad_title);
        authorAvatar = view.findViewById(R.id.iv_author_avatar);
        shortVideoTag = view.findViewById(R.id.tv_news_tag_short_video_list);
        shortVideoSource = view.findViewById(R.id.tv_news_from_short_video_list);
        shortVideoUnlikeLayout = view.findViewById(R.id.rel_news_unlike_short_video_list);
        shortVideoUnlikeIcon = view.findViewById(R.id.img_unlike_short_video_list);
        shortVideoDownloadIcon = view.findViewById(R.id.rel_download_short_video_list);
        shortVideoDownloadText = view.findViewById(R.id.tv_news_download_short_video_list);
        shortVideoShadow = view.findViewById(R.id.iv_shadow);
        adLogoRoot = view.findViewById(R.id.fl_ad_logo_root);
        adLogo = view.findViewById(R.id.iv_ad_logo);

        // Both titles are styled once here. When fake bold is on, the regular title also gets the
        // dark title color, while the short-video title keeps its own color.
        styleTitle(titleText);
        styleBoldText(shortVideoTitle);
    }

    @Override
    public void bindData(final INewsItemModel model, final int position) {
         if (model == null) {
            return;
        }

        CommonLogger.logDebugWithTag("adLogo", "ad =" + model.iGetTitle());
        // Runs before the layout branch. Each branch below sets the logo's right margin.
        bindAdLogo(adLogoRoot, adLogo, model.iGetAdSourceLogoDrawable());

        if (shortVideoMode) {
            bottomLayout.setVisibility(View.GONE);
            shortVideoBottomLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            shortVideoTitle.setVisibility(View.VISIBLE);
            shortVideoTag.setVisibility(View.GONE);
            shortVideoShadow.setVisibility(View.VISIBLE);
            // These fields are overwritten and never restored. This holds because shortVideoMode
            // is set only in the constructor, so the regular-layout references are never needed
            // again for this holder.
            unlikeIcon = shortVideoUnlikeIcon;
            unlikeLayout = shortVideoUnlikeLayout;
            sourceText = shortVideoSource;
            String ad = ResourceUtils.getString(R.string.news2345_video_feed_ad_prefix);
            String dot = ResourceUtils.getString(R.string.news2345_video_feed_ad_dot);
            String source;
            // Builds the source line from the ad prefix, a separator and the source. With prefix
            // P, separator D and source S the text is PDS; with no source it is just P.
            if (!TextUtils.isEmpty(model.iGetSource())) {
                source = ad + dot + model.iGetSource();
            } else {
                source = ad;
            }
            sourceText.setText(source);
            // The title is highlighted against the model's search words.
            shortVideoTitle.setText(SearchHighlighter.highlight(model.iGetTitle(), model.iGetSearchWords()));
            ImageLoader.loadWithCrossFade(authorAvatar.getContext(), authorAvatar, model.iGetAdAppIcon(),
                    ResourceUtils.getDrawable(R.drawable.news2345_head_img_video_default));
            // Download ads show the download icon with the download wording. Other ads hide the
            // icon and show the check wording in the same text view.
            if (model.iIsDownloadAd()) {
                shortVideoDownloadIcon.setVisibility(View.VISIBLE);
                shortVideoDownloadText.setText(ResourceUtils.getString(R.string.news2345_ad_download));
            } else {
                shortVideoDownloadIcon.setVisibility(View.GONE);
                shortVideoDownloadText.setText(ResourceUtils.getString(R.string.news2345_ad_check));
            }
            // In short-video mode the image is full width: padding is cleared and the height comes
            // from the 202dp dimension.
            bigImage.setPadding(0,
                    0,
                    0,
                    0);
            // This cast requires bigImage's parent to be a RelativeLayout; any other parent throws
            // a ClassCastException.
            ViewGroup.LayoutParams layoutParams = bigImage.getLayoutParams();
            ((RelativeLayout.LayoutParams) layoutParams).height = ResourceUtils.getDimen(R.dimen.news2345_dimen_202dp);
            bigImage.setLayoutParams(layoutParams);

            if (adLogoRoot != null) {
                // The logo sits flush with the right edge here, matching the zero image padding.
                RelativeLayout.LayoutParams adLogoLayoutParams = (RelativeLayout.LayoutParams) adLogoRoot.getLayoutParams();
                adLogoLayoutParams.rightMargin = 0;
                adLogoRoot.setLayoutParams(adLogoLayoutParams);
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            shortVideoBottomLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            shortVideoTitle.setVisibility(View.GONE);
            shortVideoShadow.setVisibility(View.GONE);
            // The regular layout hides the source view for a null or empty source instead of
            // showing blank text.
            if (!TextUtils.isEmpty(model.iGetSource())) {
                sourceText.setVisibility(View.VISIBLE);
                sourceText.setText(model.iGetSource());
            } else {
                sourceText.setVisibility(View.GONE);
            }

            // The regular title goes through the shared helper, while the short-video title above
            // is set directly.
            FeedItemTypeHelper.bindTitle(titleText, model);

            if (model.iIsDownloadAd()) {
                downloadLayout.setVisibility(View.VISIBLE);
            }else {
                downloadLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.iGetTag())) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(model.iGetTag());
                // Ad items get the 999999 tag color and other items get the ff5040 color, as
                // decided by FeedItemTypeHelper.isAdItem.
                if (FeedItemTypeHelper.isAdItem(model)) {
                    tagText.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
                } else {
                    tagText.setTextColor(ResourceUtils.getColor(R.color.news2345_ff5040));
                }
            } else {
                tagText.setVisibility(View.GONE);
            }
            // A 15dp padding on both sides insets the image from the row edges, and the height
            // comes from the 185dp dimension.
            bigImage.setPadding(ResourceUtils.getDimen(R.dimen.news2345_dimen_15dp),
                    0,
                    ResourceUtils.getDimen(R.dimen.news2345_dimen_15dp),
                    0);
            ViewGroup.LayoutParams layoutParams = bigImage.getLayoutParams();
            ((RelativeLayout.LayoutParams) layoutParams).height = ResourceUtils.getDimen(R.dimen.news2345_dimen_185dp);
            bigImage.setLayoutParams(layoutParams);

            if (adLogoRoot != null) {
                RelativeLayout.LayoutParams adLogoLayoutParams = (RelativeLayout.LayoutParams) adLogoRoot.getLayoutParams();
                // The right margin matches the 15dp image padding, so the logo stays inside the
                // inset image.
                adLogoLayoutParams.rightMargin = ResourceUtils.getDimen(R.dimen.news2345_dimen_15dp);
                adLogoRoot.setLayoutParams(adLogoLayoutParams);
            }
        }

        // Attached after the branch so it uses the layout fields chosen above. unlikeIcon is read
        // from the field at click time.
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUnLikeClick(unlikeIcon, model, position);
                }
            }
        });

        // Receives the unlike views chosen for the current layout.
        FeedItemTypeHelper.bindUnlikeView(unlikeLayout, unlikeIcon, model);
        // Only the first big image URL is used. A null or empty list loads the dcdcdc color into
        // the image instead.
        if (model.iGetBigImageUrl() != null && model.iGetBigImageUrl().size() > 0) {
            String imgUrl = model.iGetBigImageUrl().get(0);
            ImageLoader.loadWithDefault(bigImage.getContext(), bigImage, imgUrl);
        }else {
            ImageLoader.loadColor(bigImage.getContext(), bigImage, R.color.news2345_dcdcdc);
        }
    }
}
