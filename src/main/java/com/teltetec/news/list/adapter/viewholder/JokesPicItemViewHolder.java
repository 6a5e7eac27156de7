/*
 * The picture grid is a RecyclerView that is only added to the text row's layout once, in
 * getLayoutView, and is filled again on every bind. onBind hides the grid when the joke has no
 * pictures. Otherwise it picks a column count from the picture count and reuses the grid's adapter
 * when that count is unchanged.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alneria.util.ViewUtils;
import com.beltemex.R;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.adapter.JokesFeedImageItemAdapter;
import com.teltetec.news.list.bean.news.JokesInfoModel;
import com.teltetec.news.list.model.INewsItemModel;

/**
 * A joke with pictures: the text row of JokesFeedTextItem over a grid of its pictures (one
 * column for one picture, two for two or four, three otherwise; nine-grid cells from five on).
 * The grid (jokes_images) plays its GIFs in turn when the feed's GifPlayHelper starts it.
 */
public class JokesPicItemViewHolder extends JokesFeedTextItem {

    public JokesPicItemViewHolder(ItemBindCallback callback) {
        super(callback);
    }

    @Override
    public View getLayoutView(ViewGroup parent) {
        // The text row's layout gets the grid layout inflated into jokes_media_container.
        View layoutView = super.getLayoutView(parent);
        ViewGroup mediaContainer = layoutView.findViewById(R.id.jokes_media_container);
        mediaContainer.addView(ViewUtils.inflate(mediaContainer, R.layout.news2345_item_jokes_feed_images));
        return layoutView;
    }

    @Override
    public void onBind(BaseViewHolder<INewsItemModel> helper, INewsItemModel item, int position) {
        super.onBind(helper, item, position);
        // The base onBind has already run; only a missing holder stops here, and a null item just
        // hides the grid below.
        if (helper == null) {
            return;
        }
        RecyclerView grid = helper.getView(R.id.jokes_images);
        JokesInfoModel jokesInfo = item == null ? null : item.iGetJokesInfo();
        // A row reused from a joke with pictures must hide its grid again.
        if (jokesInfo == null || !jokesInfo.hasImage()) {
            grid.setVisibility(View.GONE);
            return;
        }
        grid.setVisibility(View.VISIBLE);
        int count = jokesInfo.imgList.size();
        // Example: 1 picture gives 1 column, 2 or 4 give 2, and 3 or 5 and more give 3.
        int spanCount = count == 1 ? 1 : (count == 2 || count == 4 ? 2 : 3);
        JokesFeedImageItemAdapter adapter;
        // The adapter is kept only if it was built for the same column count. Otherwise a new grid
        // manager and adapter replace it, so a row that showed 4 pictures and now shows 3 gets new
        // ones.
        if (grid.getAdapter() instanceof JokesFeedImageItemAdapter
                && ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() == spanCount) {
            adapter = (JokesFeedImageItemAdapter) grid.getAdapter();
        } else {
            // The flag tells the adapter it fills three columns.
            adapter = new JokesFeedImageItemAdapter(spanCount == 3, callback);
            grid.setLayoutManager(new GridLayoutManager(grid.getContext(), spanCount));
            grid.setAdapter(adapter);
        }
        adapter.setNewsModel(item);
        // The item and its picture list are set on the adapter whether it is new or reused.
        adapter.replaceData(jokesInfo.imgList);
    }
}
