/*
 * Feeds a list view from a private copy of UrlInput records: setItems replaces the copy and
 * notifies, and getView binds each row from it, reusing convertView when given. A record counts as
 * a search when UrlUtils.isSearchText accepts its url; such rows show only the title with a search
 * icon, while others show the url under the title with a globe icon. The copy button hands text
 * back to the owning BrowserUrlEnterFragment through onCopySuggestion.
 */
package com.veltetor.slsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.browser.R;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.interfaces.IInput;
import com.veltetor.slsearch.ui.BrowserUrlEnterFragment;
import com.veltetor.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The input history list of the url-entry page: a search shows its words, an address its url; the
 * arrow copies the record into the input.
 */
public class HistoryAdapter extends BaseAdapter {
    private final Context context;
    private final BrowserUrlEnterFragment fragment;
    private final List<UrlInput> items = new ArrayList<>();

    public HistoryAdapter(Context context, BrowserUrlEnterFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Copies the list rather than keeping it, so later changes to the caller's list do not reach
     * the adapter until setItems runs again; list must not be null.
     */
    public void setItems(List<UrlInput> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IInput getItem(int position) {
        // Out-of-range positions give null instead of throwing, unlike getView, which indexes
        // items directly.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.suggestion_item, parent, false);
        final UrlInput item = items.get(position);
        TextView title = view.findViewById(R.id.title);
        TextView desc = view.findViewById(R.id.desc);
        ImageView icon = view.findViewById(R.id.icon1);
        ImageView copy = view.findViewById(R.id.icon2);
        // This one test decides the title-only layout, the icon and the copied text: a search
        // record copies its title, an address its url.
        boolean search = UrlUtils.isSearchText(item.getUrl());
        title.setText(item.getTitle());
        desc.setText(search ? "" : item.getUrl());
        desc.setVisibility(search ? View.GONE : View.VISIBLE);
        icon.setImageResource(search ? R.drawable.search_icon_small_search : R.drawable.public_globe);
        // The listener is set again on every bind, so a reused view copies the record now bound,
        // not the one it showed before.
        copy.setOnClickListener(v -> {
            if (fragment != null) {
                fragment.onCopySuggestion(search ? item.getTitle() : item.getUrl());
            }
        });
        return view;
    }
}
