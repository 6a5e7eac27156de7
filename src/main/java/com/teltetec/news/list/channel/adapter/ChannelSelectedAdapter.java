/*
 * Backs the selected-channels grid with the caller's own list, which it edits in place, so the
 * caller sees each move, add and removal without a copy. Removals reach the screen in two steps:
 * removeItem drops the entry, and only onRemoveAnimationEnd redraws, so an animation can run over
 * the old layout first. During a drag, moveItem records where the item landed and getView keeps
 * that slot invisible until setDragging(true) clears it.
 */
package com.teltetec.news.list.channel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltemex.R;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.channel.EditModeClickCallBack;

import java.util.List;

/**
 * The "my channels" grid. The current channel is marked; in edit mode every item but the first
 * shows its remove mark and a tap moves it out through the callback. Moves, removals and a picked
 * channel all count as a change.
 */
public class ChannelSelectedAdapter extends BaseAdapter {

    private final Context context;
    public List<ChannelNewsDataModel> channelList;
    private boolean editMode;
    /**
     * When false, getView draws the last slot invisible while it keeps its space in the grid.
     */
    private boolean lastItemVisible = true;
    /**
     * Set by selectChannel, moveItem, addItem and removeItem and never cleared here, so it reports
     * whether anything changed since the adapter was made.
     */
    private boolean channelChanged;
    /**
     * Channel type, not position; getView marks the item whose type equals it as selected, so the
     * mark follows the channel when items move.
     */
    private String currentChannel;
    private EditModeClickCallBack editModeClickCallBack;
    /**
     * While a drag runs (setDragging(false) at its start, true at the drop) the slot the dragged
     * item was moved to stays hidden under the drag image.
     */
    private boolean dragDone = true;
    /**
     * Slot moveItem last moved an item to, or -1 for none; getView hides it only while dragDone is
     * false.
     */
    private int dragHiddenPosition = -1;

    public ChannelSelectedAdapter(Context context, List<ChannelNewsDataModel> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    public List<ChannelNewsDataModel> getChannelList() {
        return channelList;
    }

    public boolean isChannelChanged() {
        return channelChanged;
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(ChannelNewsDataModel channel) {
        currentChannel = channel != null ? channel.type : null;
    }

    /**
     * For an out-of-range position getItem returns null, so neither the current channel nor the
     * change flag is touched.
     */
    public void selectChannel(int position) {
        ChannelNewsDataModel model = getItem(position);
        if (model != null) {
            currentChannel = model.type;
            channelChanged = true;
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setEditModeClickCallBack(EditModeClickCallBack callBack) {
        this.editModeClickCallBack = callBack;
    }

    public void setLastItemVisible(boolean visible) {
        lastItemVisible = visible;
    }

    /**
     * False keeps the hidden slot that moveItem sets; true clears it so the dropped item shows on
     * the next redraw.
     */
    public void setDragging(boolean done) {
        dragDone = done;
        if (done) {
            dragHiddenPosition = -1;
        }
    }

    /**
     * Moves the item at from to to, shifting the ones between.
     */
    public void moveItem(int from, int to) {
        // A move onto itself or an index outside 0..size-1 leaves the list, the change flag and
        // the hidden slot untouched.
        if (from == to || from < 0 || to < 0 || from >= channelList.size() || to >= channelList.size()) {
            return;
        }
        // Remove then insert: for [A,B,C,D], moveItem(0,2) removes A to give [B,C,D], then inserts
        // it at 2 to give [B,C,A,D], so the items between shift one place toward from.
        ChannelNewsDataModel model = channelList.remove(from);
        channelList.add(to, model);
        channelChanged = true;
        // The moved item now sits at to, so that slot is the one getView hides while the drag
        // still runs.
        dragHiddenPosition = to;
        notifyDataSetChanged();
    }

    public void addItem(ChannelNewsDataModel model) {
        channelList.add(model);
        channelChanged = true;
        notifyDataSetChanged();
    }

    /**
     * No redraw here: the grid keeps showing the old rows until onRemoveAnimationEnd calls
     * notifyDataSetChanged.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < channelList.size()) {
            channelList.remove(position);
            channelChanged = true;
        }
    }

    public void onRemoveAnimationEnd() {
        notifyDataSetChanged();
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
        // Ids are positions, so an item's id changes whenever it moves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view may carry another item's selection, listener or visibility, so each of
        // them is set again below on every bind.
        final View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.news2345_channel_selected_item, parent, false);
        TextView text = view.findViewById(R.id.text_item);
        View removeMark = view.findViewById(R.id.delete_icon);
        ChannelNewsDataModel model = getItem(position);
        text.setText(model != null ? model.title : "");
        text.setSelected(model != null && TextUtils.equals(model.type, currentChannel));
        // The first channel never gets a remove mark, even in edit mode.
        boolean removable = editMode && position > 0;
        removeMark.setVisibility(removable ? View.VISIBLE : View.GONE);
        if (editMode) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editModeClickCallBack != null) {
                        // Reports the tapped view and the position it was bound with, together
                        // with the selected grid's id.
                        editModeClickCallBack.handlerClickEvent(view, position, R.id.channel_selected_gv);
                    }
                }
            });
        } else {
            // setOnClickListener makes a view clickable even when given null, so
            // setClickable(false) has to come after it.
            view.setOnClickListener(null);
            view.setClickable(false);
        }
        // Two cases hide a slot: the last one while lastItemVisible is false, and the drag target
        // while a drag runs. With 5 items and lastItemVisible false, position 4 is hidden.
        boolean hidden = (!lastItemVisible && position == getCount() - 1)
                || (!dragDone && position == dragHiddenPosition);
        // INVISIBLE rather than GONE keeps the slot's space, so the other items don't shift; every
        // other slot is set VISIBLE again, which undoes a hidden recycled view.
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
