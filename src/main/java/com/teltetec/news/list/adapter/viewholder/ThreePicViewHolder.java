/*
 * Renders a feed item as a row with a title, three pictures, a tag, a source line, an ad logo, an
 * unlike control and a download bar. Child views are found once in the constructor and cached in
 * fields. On each call, bindData reads the INewsItemModel and writes every one of these views. It
 * sets visibility in both directions because the same views carry over between binds. When the
 * item is null, bindData returns without touching any view.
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
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

public class ThreePicViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private static final int MAX_PICS = 2;

    private LinearLayout rootLayout;
    private TextView titleView;
    private ImageView picView1;
    private ImageView picView2;
    private ImageView picView3;
    private TextView tagView;
    private TextView sourceView;
    private RelativeLayout unlikeLayout;
    private ImageView unlikeView;
    private LinearLayout downloadLayout;
    private View adLogoRoot;
    private ImageView adLogoView;

    /**
     * Lookups run once per holder rather than on each bind. styleTitle is applied here to the
     * title, and the inherited divider field is set from R.id.divider.
     */
    public ThreePicViewHolder(View itemView) {
        super(itemView);

        rootLayout = itemView.findViewById(R.id.root_view);
        titleView = itemView.findViewById(R.id.tv_news_title);
        picView1 = itemView.findViewById(R.id.img_item1);
        picView2 = itemView.findViewById(R.id.img_item2);
        picView3 = itemView.findViewById(R.id.img_item3);
        tagView = itemView.findViewById(R.id.tv_news_tag);
        sourceView = itemView.findViewById(R.id.tv_news_from);
        unlikeLayout = itemView.findViewById(R.id.rel_news_unlike);
        unlikeView = itemView.findViewById(R.id.img_unlike);
        downloadLayout = itemView.findViewById(R.id.rel_download);

        styleTitle(titleView);

        divider = itemView.findViewById(R.id.divider);
        adLogoRoot = itemView.findViewById(R.id.fl_ad_logo_root);
        adLogoView = itemView.findViewById(R.id.iv_ad_logo);
    }

    @Override
    public void bindData(final INewsItemModel item, final int position) {
        if (item != null) {

            // Only ad items pass their logo drawable to bindAdLogo and log their title under the
            // adLogo tag. Any other item hides the logo root so an earlier ad's logo is not left
            // showing.
            if (FeedItemTypeHelper.isAdItem(item)) {
                CommonLogger.logDebugWithTag("adLogo", "ad =" + item.iGetTitle());
                bindAdLogo(adLogoRoot, adLogoView, item.iGetAdSourceLogoDrawable());
            } else {
                adLogoRoot.setVisibility(View.GONE);
            }

            // The anonymous listener closes over the final item and position of this bind and is
            // replaced on the next one. A null listener at click time makes the click do nothing.
            unlikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) {
                        listener.onUnLikeClick(unlikeView, item, position);
                    }
                }
            });

            FeedItemTypeHelper.bindUnlikeView(unlikeLayout, unlikeView, item);

            loadNewsIcon(item.iGetNewsIcon());
            FeedItemTypeHelper.bindTitle(titleView, item);

            // The three picture slots map to list indexes 0, 1 and 2. A missing index gets the
            // news2345_dcdcdc color instead of an image. For instance, a one-URL list loads slot
            // one and colors slots two and three. Entries beyond the third are ignored, and a null
            // list colors all three slots.
            List<String> pics = item.iGetImageUrlList();
            if (pics != null) {
                if (pics.size() > 0) {
                    ImageLoader.loadWithDefault(picView1.getContext(), picView1, pics.get(0));
                } else {
                    ImageLoader.loadColor(picView1.getContext(), picView1, R.color.news2345_dcdcdc);
                }
                if (pics.size() > 1) {
                    ImageLoader.loadWithDefault(picView2.getContext(), picView2, pics.get(1));
                } else {
                    ImageLoader.loadColor(picView2.getContext(), picView2, R.color.news2345_dcdcdc);
                }
                if (pics.size() > 2) {
                    ImageLoader.loadWithDefault(picView3.getContext(), picView3, pics.get(2));
                } else {
                    ImageLoader.loadColor(picView3.getContext(), picView3, R.color.news2345_dcdcdc);
                }
            } else {
                ImageLoader.loadColor(picView1.getContext(), picView1, R.color.news2345_dcdcdc);
                ImageLoader.loadColor(picView2.getContext(), picView2, R.color.news2345_dcdcdc);
                ImageLoader.loadColor(picView3.getContext(), picView3, R.color.news2345_dcdcdc);
            }

            // A null or empty tag hides the label. Otherwise its text color depends on isAdItem:
            // news2345_999999 for ads and news2345_ff5040 for everything else.
            if (!TextUtils.isEmpty(item.iGetTag())) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(item.iGetTag());
                if (FeedItemTypeHelper.isAdItem(item)) {
                    tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
                } else {
                    tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff5040));
                }
            } else {
                tagView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.iGetSource())) {
                sourceView.setVisibility(View.VISIBLE);
                sourceView.setText(item.iGetSource());
            } else {
                sourceView.setVisibility(View.GONE);
            }

            // iIsDownloadAd alone decides whether the download bar is shown, and each bind sets it
            // one way or the other.
            if (item.iIsDownloadAd()) {
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.GONE);
            }
        }
    }
}
