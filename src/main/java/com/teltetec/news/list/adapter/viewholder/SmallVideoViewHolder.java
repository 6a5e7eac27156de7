/*
 * Binds one small-video card: cover image, title, play and like counts, and a close button that
 * reports an unlike to the listener. A null model resets every view to blank or zero values, since
 * a recycled holder would otherwise show the previous card.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.light2345.baseservice.utils.EmptyUtil;
import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * @Description: 小视频ViewHolder
 */
public class SmallVideoViewHolder extends AbstractNewsViewHolder<INewsItemModel> {
    private ImageView coverIv;
    private View closeContainer;
    private ImageView closeIv;
    private TextView titleTv;
    private TextView playCountTv;
    private TextView likeCountTv;
    private View likeLayout;

    public SmallVideoViewHolder(View itemView) {
        super(itemView);
        coverIv = (ImageView) itemView.findViewById(R.id.small_video_cover_iv);
        closeContainer = itemView.findViewById(R.id.small_video_close_container_fl);
        closeIv = (ImageView) itemView.findViewById(R.id.small_video_close_iv);
        titleTv = (TextView) itemView.findViewById(R.id.small_video_title_tv);
        playCountTv = (TextView) itemView.findViewById(R.id.small_video_play_count_tv);
        likeCountTv = (TextView) itemView.findViewById(R.id.small_video_like_count_tv);
        likeLayout = itemView.findViewById(R.id.small_video_like_layout);
    }

    @Override
    public void bindData(final INewsItemModel model, final int position) {
        if (model != null) {
            // The like area is hidden only when the third-party source equals the literal compared
            // here, and shown for every other source, including null.
            likeLayout.setVisibility(TextUtils.equals("baidu_video", model.iGetThirdSource()) ? View.GONE : View.VISIBLE);
            titleTv.setText(model.iGetTitle());
            // The non-null branch does not set closeContainer's visibility itself; it passes the
            // container, icon and model to FeedItemTypeHelper.bindUnlikeView.
            FeedItemTypeHelper.bindUnlikeView(closeContainer, closeIv, model);
            // Replaced on each bind so the callback carries this bind's model and position.
            closeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onUnLikeClick(closeIv, model, position);
                    }
                }
            });
            // Only the first big-image URL is used; a null or empty list, or an empty first URL,
            // gets the grey placeholder instead.
            List<String> urls = model.iGetBigImageUrl();
            if (EmptyUtil.isCollectionEmpty(urls)) {
                ImageLoader.loadColor(coverIv.getContext(), coverIv, R.color.news2345_dcdcdc);
            } else {
                String url = urls.get(0);
                if (TextUtils.isEmpty(url)) {
                    ImageLoader.loadColor(coverIv.getContext(), coverIv, R.color.news2345_dcdcdc);
                } else {
                    ImageLoader.loadWithDefault(coverIv.getContext(), coverIv, url);
                }
            }
            // Empty play or like counts both fall back to the same zero-count string resource.
            String playCount = model.iGetPlayCntStr();
            if (TextUtils.isEmpty(playCount)) {
                playCount = ResourceUtils.getString(R.string.news2345_small_video_like_zero);
            }
            playCountTv.setText(playCount);
            String likeCount = model.iGetLikeCntStr();
            if (TextUtils.isEmpty(likeCount)) {
                likeCount = ResourceUtils.getString(R.string.news2345_small_video_like_zero);
            }
            likeCountTv.setText(likeCount);
        } else {
            titleTv.setText("");
            playCountTv.setText(ResourceUtils.getString(R.string.news2345_small_video_like_zero));
            likeCountTv.setText(ResourceUtils.getString(R.string.news2345_small_video_like_zero));
            // Hides the close button and like area, which the non-null branch handles through the
            // helper call and the source check.
            closeContainer.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
            // Passes an empty URL to loadWithDefault rather than loadColor, so the cover is
            // cleared through the default-image path.
            ImageLoader.loadWithDefault(coverIv.getContext(), coverIv, "");
        }
    }
}
