/*
 * A multi-type feed adapter on BaseMultipleAdapter that maps numeric view types to item objects.
 * 1017 maps to JokesFeedTextItem, 1018 to 1020 each get their own JokesPicItemViewHolder, and 2101
 * to 2104 map to the JokesAd* items. Content items get itemBindCallback and ad items get
 * adCallback. onCreateItemViewHolder builds a container-wrapped AdVideoViewHolder for type 2106
 * and a plain default-layout holder for any other type it is asked for. Binding is forwarded only
 * to AbstractNewsViewHolder instances with a non-null model.
 */
package com.teltetec.news.list.adapter;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.beltemex.widget.InfoFlowContainer;
import com.beltemex.widget.recycler.adapter.BaseMultipleAdapter;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.adapter.viewholder.AbstractJokesAdCommonItem;
import com.teltetec.news.list.adapter.viewholder.AbstractNewsViewHolder;
import com.teltetec.news.list.adapter.viewholder.AdVideoViewHolder;
import com.teltetec.news.list.adapter.viewholder.JokesAdTextItem;
import com.teltetec.news.list.adapter.viewholder.JokesFeedTextItem;
import com.teltetec.news.list.adapter.viewholder.JokesPicItemViewHolder;
import com.teltetec.news.list.adapter.viewholder.JokesAdVideoItem;
import com.teltetec.news.list.adapter.viewholder.JokesAdPicItem;
import com.teltetec.news.list.model.INewsItemModel;

public class JokesFeedAdapter extends BaseMultipleAdapter<INewsItemModel> {
    public JokesFeedAdapter(JokesFeedTextItem.ItemBindCallback itemBindCallback, AbstractJokesAdCommonItem.AdItemBindCallback adCallback) {
        // Each registration gets a new instance, even where the class repeats, so the three
        // picture types do not share one object.
        addItemType(1017, new JokesFeedTextItem(itemBindCallback));
        addItemType(1018, new JokesPicItemViewHolder(itemBindCallback));
        addItemType(1019, new JokesPicItemViewHolder(itemBindCallback));
        addItemType(1020, new JokesPicItemViewHolder(itemBindCallback));
        addItemType(2101, new JokesAdPicItem(adCallback));
        addItemType(2103, new JokesAdPicItem(adCallback));
        addItemType(2104, new JokesAdTextItem(adCallback));
        addItemType(2102, new JokesAdVideoItem(adCallback));
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2106:
                LayoutInflater inflater = LayoutInflater.from(CommonUtil.getApplication());
                // The video layout is inflated against the parent and then placed inside the
                // InfoFlowContainer. The holder wraps the container, so the container is what the
                // list actually lays out.
                View root = inflater.inflate(R.layout.news2345_item_ad_video, parent, false);
                InfoFlowContainer container = (InfoFlowContainer) inflater.inflate(R.layout.news2345_ad_info_flow_container, parent, false);
                container.addContent(root.getContext(),root);
                return new AdVideoViewHolder(container, false);
            default:
                // This fallback holder shows only the default layout and binds nothing.
                View view = LayoutInflater.from(CommonUtil.getApplication())
                        .inflate(R.layout.news2345_item_default, parent, false);
                return new BaseViewHolder(view);
        }
    }

    @Override
    public void bindItemData(@NonNull BaseViewHolder holder, INewsItemModel object, int position) {
        // Holders of other classes and null models are skipped, so those rows keep their default
        // or previous content.
        if (holder instanceof AbstractNewsViewHolder) {
            AbstractNewsViewHolder abstractNewsViewHolder = (AbstractNewsViewHolder) holder;
            if (object != null) {
                abstractNewsViewHolder.bindItem(object, position);
            }

        }
    }

}
