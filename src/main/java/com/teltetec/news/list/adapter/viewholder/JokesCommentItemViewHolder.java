package com.teltetec.news.list.adapter.viewholder;

import com.beltemex.R;
import com.beltemex.widget.expandable.ExpandableTextView;
import com.beltemex.widget.expandable.StatusType;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.utils.NewsFeedCache;

/**
 * A joke shown in a news feed (view type 1022) whose text the user may open in place: whether
 * it is open is kept in the feed's cache by news id, so a reused row shows it as the user left it.
 */
public class JokesCommentItemViewHolder extends JokesFeedTextItem {

    private final NewsFeedCache feedCache;

    public JokesCommentItemViewHolder(ItemBindCallback callback, NewsFeedCache feedCache) {
        super(callback);
        this.feedCache = feedCache;
    }

    @Override
    public void onBind(BaseViewHolder<INewsItemModel> helper, final INewsItemModel item, final int position) {
        super.onBind(helper, item, position);
        if (helper == null || item == null || item.iGetJokesInfo() == null) {
            return;
        }
        final ExpandableTextView contentTv = helper.getView(R.id.jokes_content);
        final String newsId = item.iGetNewsId();
        contentTv.setEnabled(true);
        contentTv.setExpandOrContractClickListener(new ExpandableTextView.OnExpandOrContractClickListener() {
            @Override
            public void onClick(StatusType type) {
                feedCache.entries.put(newsId, StatusType.STATUS_EXPAND == type);
                if (StatusType.STATUS_EXPAND == type && callback != null) {
                    callback.onExpandClick(contentTv, item, position);
                }
            }
        });
        Boolean expanded = feedCache.entries.get(newsId);
        if (expanded != null && expanded) {
            contentTv.setContent(contentTv.getText().toString(), StatusType.STATUS_EXPAND);
        }
    }
}
