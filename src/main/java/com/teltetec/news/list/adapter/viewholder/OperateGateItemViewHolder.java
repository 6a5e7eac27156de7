/*
 * Binds one cell of the operation entry grid: an icon loaded from the item's image URL, and a text
 * label taken from its title. Both views are set on every bind, so a recycled cell never shows the
 * previous entry. With no URL the default operation drawable is shown, and with no title the label
 * is cleared.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.model.INewsItemModel;

public class OperateGateItemViewHolder extends AbstractNewsViewHolder<INewsItemModel> {
    private static final float LOW_RATIO = 0.8F;
    private static final float FULL_RATIO = 1.0F;

    private ImageView iconView;
    private TextView labelView;

    public OperateGateItemViewHolder(View view) {
        super(view);
        iconView = (ImageView) view.findViewById(R.id.img_icon);
        labelView = (TextView) view.findViewById(R.id.tv_label);
    }

    @Override
    public void bindData(final INewsItemModel item, final int position) {
        if (item == null) {
            return;
        }
        // The same default drawable is also passed to loadWithFallback, so the empty-URL path and
        // the loader share one placeholder.
        if (!TextUtils.isEmpty(item.iGetImageUrl())) {
            ImageLoader.loadWithFallback(
                    iconView.getContext(),
                    iconView,
                    item.iGetImageUrl(),
                    ResourceUtils.getDrawable(R.drawable.news2345_bg_operate_default)
            );
        }else{
            iconView.setImageResource(R.drawable.news2345_bg_operate_default);
        }
        if (!TextUtils.isEmpty(item.iGetTitle())) {
            labelView.setText(item.iGetTitle());
        }else{
            labelView.setText("");
        }
    }
}
