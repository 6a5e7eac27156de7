/*
 * Binds the rows of an uninterest-reasons popup through the shared BaseAdapter, which holds the
 * data list and creates the generic holder. Views are looked up by id through the holder on every
 * bind. Rows are styled like the report popup rows: background by position, an optional icon with
 * a placeholder, text, and a divider that is hidden on the last row. This adapter sets up no click
 * handling itself.
 */
package com.teltetec.news.list.adapter.report;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.alneria.util.ViewUtils;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;

public class UninterestedItemAdapter extends BaseAdapter<NewsListDataReportTipsModel> {

	@Override
	protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		View view = ViewUtils.inflate(parent, R.layout.news2345_uninterested_pop_item);
		return new BaseViewHolder<>(view);
	}

	@Override
	protected void bindItemData(@NonNull final BaseViewHolder<NewsListDataReportTipsModel> holder, final NewsListDataReportTipsModel model, int position) {
		// isLast is measured against the data list size, so position is taken as a data index. For
		// example, with four reasons only position 3 is last. With one reason, position 0 takes
		// the first-item branch and never gets the last-item background.
		boolean isLast = position == getDataList().size() - 1;
		if (position == 0) {
			holder.getView(R.id.root).setBackground(ResourceUtils.getDrawable(R.drawable.news2345_bg_report_pop_first_item));
		}else{
			if (isLast) {
				holder.getView(R.id.root).setBackground(ResourceUtils.getDrawable(R.drawable.news2345_bg_report_pop_last_item));
			} else {
				holder.getView(R.id.root).setBackground(ResourceUtils.getDrawable(R.drawable.news2345_bg_report_pop_item));
			}
		}

		// model is dereferenced directly, so every entry in the data list must be non-null.
		if (TextUtils.isEmpty(model.icon)) {
			// The icon is hidden when the icon URL is empty, so a recycled row does not show the
			// previous model's icon.
			holder.getView(R.id.img_icon).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.img_icon).setVisibility(View.VISIBLE);
			ColorDrawable colorDrawable = new ColorDrawable(ResourceUtils.getColor(R.color.news2345_d3d3d3));
			// Both callbacks return false, so the loader still puts the loaded image or the error
			// image into the view. The color filter is cleared on success only when nightColor is
			// set, and on failure whenever the icon view exists.
			ImageLoader.loadWithPlaceholderListener(holder.getView(R.id.img_icon).getContext(), (ImageView) holder.getView(R.id.img_icon), model.icon, colorDrawable, new RequestListener<Drawable>() {
				@Override
				public boolean onResourceReady(Drawable resource, Object m, Target<Drawable> target, DataSource
						dataSource, boolean isFirstResource) {
					if (holder.getView(R.id.img_icon) != null && !TextUtils.isEmpty(model.nightColor)) {
						((ImageView)holder.getView(R.id.img_icon)).clearColorFilter();
					}
					return false;
				}

				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object m, Target<Drawable> target, boolean isFirstResource) {
					if (holder.getView(R.id.img_icon) != null) {
						((ImageView)holder.getView(R.id.img_icon)).clearColorFilter();
					}
					return false;
				}
			});
		}

		((TextView)holder.getView(R.id.tv_content)).setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
		holder.getView(R.id.view_line).setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
		// Nothing filters out empty items here, so an empty item clears the text from the row's
		// previous bind.
		if (!TextUtils.isEmpty(model.item)) {
			((TextView)holder.getView(R.id.tv_content)).setText(model.item);
		} else {
			((TextView)holder.getView(R.id.tv_content)).setText("");
		}
		// The divider is set both ways on every bind because a row that was last may be reused
		// further up the list.
		if (isLast) {
			holder.getView(R.id.view_line).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
		}
	}
}
