package com.teltetec.news.list.adapter;

import androidx.annotation.NonNull;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.ad.bean.NewsListAdModel;
import com.beltemex.widget.recycler.adapter.BaseMultipleAdapter;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.adapter.viewholder.AdItemViewHolder;
import com.teltetec.news.list.adapter.viewholder.VideoItemViewHolder;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.weight.AdViewHolderFactory;

import java.util.Collections;
import java.util.List;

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

	private final ItemBindCallback mCallback;
	private int mPageStyle;

	public VideoFeedAdapter(ItemBindCallback callback) {
		mCallback = callback;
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
		if (mPageStyle == 2) {
			view.setBackgroundColor(Color.BLACK);
		}
		return new BaseViewHolder<>(view);
	}

	/**
	 * Style 2 is the feed's dark page: rows of other types get a black background.
	 */
	public void setPageStyle(int pageStyle) {
		mPageStyle = pageStyle;
	}

	public void addItemFactory(AdViewHolderFactory factory) {
		addItemType(factory.getItemType(), factory.create(mCallback));
	}

	/** Shows the item the feed was opened from, alone, until the related list comes. */
	public void setInitialItem(INewsItemModel item) {
		replaceData(Collections.singletonList(item));
	}

	/** Empties the list; as with replaceData, the next page may be asked for again. */
	public void clearData() {
		replaceData(Collections.emptyList());
	}

	/** Inserts the items at this item position. */
	public void insertData(int position, List<INewsItemModel> items) {
		if (position < 0 || position > mData.size() || items == null || items.isEmpty()) {
			return;
		}
		mData.addAll(position, items);
		notifyItemRangeInserted(getHeaderCount() + position, items.size());
	}

	/** Inserts the ad at this adapter position. */
	public void insertAd(int adapterPosition, NewsListAdModel adModel) {
		insertItem(getDataPosition(adapterPosition), adModel);
	}

	public int getItemIndex(INewsItemModel item) {
		return mData.indexOf(item);
	}

	/** Item position of this adapter position. */
	public int getDataPosition(int adapterPosition) {
		return adapterPosition - getHeaderCount();
	}

	/** The item at this adapter position, or null. */
	public INewsItemModel getRawItem(int adapterPosition) {
		return getItem(getDataPosition(adapterPosition));
	}

	/** The view with this id in the row at this adapter position, or null when it is not on screen. */
	public View findViewInItem(int adapterPosition, int viewId) {
		return getViewByPosition(getDataPosition(adapterPosition), viewId);
	}

	@Override
	public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
		super.onViewAttachedToWindow(holder);
	}

}
