/*
 * Backs the "more channels" grid with the caller's list, edited in place. addItem redraws at once,
 * while removeItem only changes the list and onRemoveAnimationEnd does the redraw. The
 * lastItemVisible flag decides in getView whether the final slot is drawn.
 */
package com.teltetec.news.list.channel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltemex.R;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;

import java.util.List;

/**
 * The "more channels" grid. An item added at the end can stay hidden (setLastItemVisible(false))
 * until the flying snapshot lands on its slot.
 */
public class ChannelUnselectedAdapter extends BaseAdapter {

    protected final Context context;
    public List<ChannelNewsDataModel> channelList;
    private boolean lastItemVisible = true;

    public ChannelUnselectedAdapter(Context context, List<ChannelNewsDataModel> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    public List<ChannelNewsDataModel> getChannelList() {
        return channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelNewsDataModel getItem(int position) {
        if (channelList == null || position < 0 || position >= channelList.size()) {
            return null;
        }
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are removed.
        return position;
    }

    public void addItem(ChannelNewsDataModel model) {
        channelList.add(model);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored; the row stays on screen until onRemoveAnimationEnd
     * redraws.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < channelList.size()) {
            channelList.remove(position);
        }
    }

    /**
     * The removal is shown once the moved item has landed in the other grid.
     */
    public void onRemoveAnimationEnd() {
        notifyDataSetChanged();
    }

    public void setLastItemVisible(boolean visible) {
        lastItemVisible = visible;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view gets its text and visibility set again on each bind, so no state of a
        // previous item survives.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.news2345_channel_unselected_item, parent, false);
        TextView text = view.findViewById(R.id.text_item);
        ChannelNewsDataModel model = getItem(position);
        text.setText(model != null ? model.title : "");
        // With 3 items and lastItemVisible false, position 2 is INVISIBLE but keeps its space,
        // while 0 and 1 show; any other slot is set VISIBLE, which reshows a recycled hidden view.
        view.setVisibility(!lastItemVisible && position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
