/*
 * Lists a news item's report reasons in a popup. loadReportTips keeps only the tips that are
 * non-null and have non-empty item text, stores the news item and replaces the shown list.
 * onBindViewHolder passes each tip to a ContentViewHolder, together with two flags: whether the
 * tip has content entries and whether it is the last row. The holder picks the row's background by
 * position, loads an optional icon, sets the text and shows img_content only for tips that have
 * content. A click on a row passes the tip to the listener set on the adapter.
 */
package com.teltetec.news.list.adapter.report;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.BaseViewHolder> {
	private List<NewsListDataReportTipsModel> reportTips;
	private OnItemClickListener itemClickListener;
	private INewsItemModel newsItem;

	/**
	 * If no usable tip is left after filtering, the adapter is left as it was, keeping the
	 * previous tips and news item rather than clearing them. For example, tips [null, item "",
	 * item "Spam"] filter down to only "Spam", so one row is shown.
	 */
	public void loadReportTips(INewsItemModel model) {
		if (model == null) {
			return;
		}
		List<NewsListDataReportTipsModel> filterReportTips = new ArrayList<>();
		List<NewsListDataReportTipsModel> reportTipsModels = model.iGetReportTips();
		if (reportTipsModels != null && reportTipsModels.size() > 0) {
			for (NewsListDataReportTipsModel modelItem : reportTipsModels) {
				if (modelItem != null && !TextUtils.isEmpty(modelItem.item)) {
					filterReportTips.add(modelItem);
				}
			}
		}
		if (filterReportTips.size() <= 0) {
			return;
		}
		// newsItem is replaced only when at least one tip passes the filter, so it always matches
		// the tips being shown.
		newsItem = model;
		if (reportTips == null) {
			reportTips = new ArrayList<>();
		}
		reportTips.clear();
		reportTips.addAll(filterReportTips);
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
		if (holder == null) {
			return;
		}
		holder.setOnItemClickListener(itemClickListener);
		if (reportTips != null && position < reportTips.size()) {
			NewsListDataReportTipsModel model = reportTips.get(position);
			List<String> content = model.content;
			// hasContent is true only for a non-null, non-empty content list; the strings in that
			// list are not read here.
			holder.bind(model, content != null && content.size() > 0, position == reportTips.size() - 1);
		}
	}

	@Override
	public int getItemCount() {
		return reportTips == null ? 0 : reportTips.size();
	}

	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_pop_item, parent, false);
		// Every row uses ContentViewHolder; viewType is never checked, so all tips share one
		// layout.
		return new ContentViewHolder(itemView);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(NewsListDataReportTipsModel model);
	}

	/**
	 * Keeps the click listener and routes bind to bindItem, so a subclass only implements bindItem
	 * and can use the listener field.
	 */
	public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
		protected OnItemClickListener itemClickListener;

		public BaseViewHolder(View itemView) {
			super(itemView);
		}

		public void setOnItemClickListener(OnItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		public void bind(NewsListDataReportTipsModel model, boolean hasContent, boolean isLast) {
			bindItem(model, hasContent, isLast);
		}

		public abstract void bindItem(NewsListDataReportTipsModel model, boolean hasContent, boolean isLast);
	}

	public static class ContentViewHolder extends BaseViewHolder {
		private RelativeLayout rootLayout;
		private TextView contentText;
		private ImageView contentImage;
		private View dividerLine;
		private ImageView iconImage;

		public ContentViewHolder(View itemView) {
			super(itemView);
			contentText = itemView.findViewById(R.id.tv_content);
			dividerLine = itemView.findViewById(R.id.view_line);
			contentImage = itemView.findViewById(R.id.img_content);
			rootLayout = itemView.findViewById(R.id.root);
			iconImage = itemView.findViewById(R.id.img_icon);
		}

		@Override
		public void bindItem(final NewsListDataReportTipsModel model, boolean hasContent, boolean isLast) {
			if (model == null) {
				return;
			}
			// Row 0 takes the first-item background even when it is also the last row. Any other
			// row takes the last-item background if isLast is true, and the plain background
			// otherwise.
			if (getAdapterPosition() == 0) {
				rootLayout.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_bg_report_pop_first_item));
			} else {
				if (isLast) {
					rootLayout.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_bg_report_pop_last_item));
				} else {
					rootLayout.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_bg_report_pop_item));
				}
			}
			// A row without an icon URL hides the icon, so a recycled row does not keep showing
			// the previous tip's image. Otherwise the image is loaded with a solid color
			// placeholder.
			if (TextUtils.isEmpty(model.icon)) {
				iconImage.setVisibility(View.GONE);
			} else {
				iconImage.setVisibility(View.VISIBLE);
				ColorDrawable colorDrawable = new ColorDrawable(ResourceUtils.getColor(R.color.news2345_d3d3d3));
				ImageLoader.loadWithPlaceholderListener(iconImage.getContext(), iconImage, model.icon, colorDrawable, new RequestListener<Drawable>() {
					// Both callbacks return false, so the loader still puts the loaded image or
					// the error image into the view. On success the color filter is cleared only
					// when the tip has a nightColor; on failure it is cleared whenever the view
					// exists.
					@Override
					public boolean onResourceReady(Drawable resource, Object source, Target<Drawable> target, DataSource
							dataSource, boolean isFirstResource) {
						if (iconImage != null && !TextUtils.isEmpty(model.nightColor)) {
							iconImage.clearColorFilter();
						}
						return false;
					}

					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object source, Target<Drawable> target, boolean isFirstResource) {
						if (iconImage != null) {
							iconImage.clearColorFilter();
						}
						return false;
					}
				});
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(model);
					}
				}
			});
			contentText.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
			dividerLine.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
			// Empty item text leaves the text from the previous bind in place. loadReportTips
			// admits only tips with non-empty item text, so this case does not come up for data
			// loaded through it.
			if (!TextUtils.isEmpty(model.item)) {
				contentText.setText(model.item);
			}
			if (isLast) {
				dividerLine.setVisibility(View.GONE);
			} else {
				dividerLine.setVisibility(View.VISIBLE);
			}
			// The content image marks tips that have content entries. Visibility is set both ways
			// because holders are reused across tips.
			if (hasContent) {
				contentImage.setVisibility(View.VISIBLE);
			} else {
				contentImage.setVisibility(View.GONE);
			}
		}

	}
}
