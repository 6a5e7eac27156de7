/*
 * Binds a news row that has one image on the right. The title is set through FeedItemTypeHelper
 * and the image from the first URL of the image list. An optional tag is colored by read status
 * and the source text is optional. For mini-video items a duration badge is also shown. Each
 * optional view is shown or hidden on every bind, so a reused view drops what an earlier item set.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alneria.util.TimeUtils;
import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * 右侧单图样式
 */
public class ModelHorizontalViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private RelativeLayout rootView;
    private TextView titleView;
    private TextView sourceView;
    private ImageView picView;
    private TextView tagView;
    private ViewGroup timeLayout;
    private TextView timeView;

    public ModelHorizontalViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_view);
        titleView = itemView.findViewById(R.id.tv_news_title);
        sourceView = itemView.findViewById(R.id.tv_news_from);
        picView = itemView.findViewById(R.id.img_one_pic);
        tagView = itemView.findViewById(R.id.tv_news_tag);
        timeLayout = itemView.findViewById(R.id.tv_time_ll);
        timeView = itemView.findViewById(R.id.tv_time);

        styleTitle(titleView);
    }

    @Override
    public void bindData(INewsItemModel item, int position) {
        if(item == null){
            return;
        }

        // The helper sets the title text.
        FeedItemTypeHelper.bindTitle(titleView, item);

        List<String> list = item.iGetImageUrlList();
        // Only the first image is shown. With no images, a flat placeholder color is loaded so the
        // image slot still shows something.
        if (list != null && list.size() > 0) {
            ImageLoader.loadWithDefault(picView.getContext(), picView, list.get(0));
        } else {
            ImageLoader.loadColor(picView.getContext(), picView, R.color.news2345_dcdcdc);
        }

        // The tag is hidden when it is empty. Otherwise it uses the read color for items already
        // read and the highlight color for unread ones.
        if (TextUtils.isEmpty(item.iGetTag())) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(item.iGetTag());

            boolean isRead = FeedItemTypeHelper.isRead(item);
            if (isRead){
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
            } else {
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff5040));
            }
        }

        // An empty source hides its view entirely rather than showing blank text.
        if(TextUtils.isEmpty(item.iGetSource())){
            sourceView.setVisibility(View.GONE);
        } else{
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(item.iGetSource());
        }

        //时间展示
        if (item.iGetItemStyle() == INewsItemModel.ITEM_STYLE_VIDEO_MINI) {
            timeLayout.setVisibility(View.VISIBLE);
            if (item.iGetVideoTime() > 0) {
                String timeStr = TimeUtils.formatDuration((int) item.iGetVideoTime());
                timeView.setText(timeStr);
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }
    }
}
