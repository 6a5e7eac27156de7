package com.teltetec.news.list.adapter;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.widget.recycler.adapter.BaseMultipleAdapter;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.adapter.viewholder.AdItemViewHolder;
import com.teltetec.news.list.adapter.viewholder.VideoItemViewHolder;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * Feed adapter for video and ad items. The view type decides which registered holder handles a
 * row.
 */
public class VideoFeedAdapter extends BaseMultipleAdapter<INewsItemModel> {

	public interface ItemBindCallback {

		/**
		 * 分享
		 */
		void onShare(INewsItemModel itemModel);

		/**
		 * 不感兴趣
		 */
		void onNotInterest(INewsItemModel itemModel, View itemView, int position);

		/**
		 * 点击
		 */
		void onItemClick(View v, INewsItemModel itemModel, int position);

		void onCheckAdDetail(INewsItemModel itemModel, View view);
	}

	public VideoFeedAdapter(ItemBindCallback callback) {
		// 1006 and 2003 must match the values returned by getItemType. If one is changed without
		// the other, that type has no registered holder.
		addItemType(1006, new VideoItemViewHolder(callback));
		addItemType(2003, new AdItemViewHolder(callback));
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
	}

	@Override
	protected int getItemType(int position) {
		final INewsItemModel itemModel = getItem(position);
		if (FeedItemTypeHelper.isVideoItem(itemModel)) {
			return 1006;
		} else if (FeedItemTypeHelper.isAdItem(itemModel)) {
			return 2003;
		}

		// Items that are neither video nor ad fall back to the base class's type.
		return super.getItemType(position);
	}

	@Override
	public void bindItemData(@NonNull BaseViewHolder holder, INewsItemModel itemModel, int position) {
	}

	@Override
	public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		// Inflating with attachToRoot false is required because RecyclerView adds the row view to
		// the parent itself.
		View view = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_item_default, parent, false);
		return new BaseViewHolder<>(view);
	}

	@Override
	public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
		super.onViewAttachedToWindow(holder);
	}

}
