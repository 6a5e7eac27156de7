/*
 * Binds one short-video card inside a mixed list: the title in white over a cover image. Styling
 * is fixed once in the constructor. Each bind then sets the title text and loads either the first
 * big image or a flat placeholder color.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * 列表内嵌短视频的item项目
 */
public class MixedInsertSmallVideoViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private ViewGroup rootView;
    private ImageView coverImage;
    private TextView titleView;

    public MixedInsertSmallVideoViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_view);
        coverImage = itemView.findViewById(R.id.img_cover);
        titleView = itemView.findViewById(R.id.tv_title);
        styleTitle(titleView);
        // Set after styleTitle, so the white color replaces any color that call applies.
        titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_ffffff));
    }

    @Override
    public void bindData(INewsItemModel item, int position) {
        if(item == null){
            return;
        }
        // An empty title leaves the text view unchanged.
        if(!TextUtils.isEmpty(item.iGetTitle())){
            titleView.setText(item.iGetTitle());
        }
        // Only the first big image URL is used. A null or empty list loads the placeholder color
        // instead, so the image area is never left blank.
        if (item.iGetBigImageUrl() != null && item.iGetBigImageUrl().size() > 0) {
            ImageLoader.loadWithDefault(coverImage.getContext(), coverImage, item.iGetBigImageUrl().get(0));
        } else {
            ImageLoader.loadColor(coverImage.getContext(), coverImage, R.color.news2345_dcdcdc);
        }
    }
}
