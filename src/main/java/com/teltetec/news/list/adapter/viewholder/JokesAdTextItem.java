package com.teltetec.news.list.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.alneria.util.ViewUtils;
import com.beltemex.R;

/**
 * Jokes-feed ad of text only: header, title and the download or check label.
 */
public class JokesAdTextItem extends AbstractJokesAdCommonItem {

    public JokesAdTextItem(AdItemBindCallback adCallback) {
        this.adCallback = adCallback;
    }

    @Override
    public View getLayoutView(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.news2345_item_jokes_ad);
    }
}
