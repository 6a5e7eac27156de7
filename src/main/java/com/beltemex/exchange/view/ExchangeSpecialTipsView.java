/*
 * Compound view that inflates a title and a detail text into itself and lets callers fill them
 * through setTips. A blank title hides the title row, while a blank detail leaves the detail text
 * unchanged.
 */
package com.beltemex.exchange.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltemex.R;

public class ExchangeSpecialTipsView extends LinearLayout {

    private TextView titleView;
    private TextView detailView;

    public ExchangeSpecialTipsView(Context context) {
        this(context, null);
    }

    public ExchangeSpecialTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this view. The
     * findViewById lookups therefore have to come after inflate, or they return null.
     */
    public ExchangeSpecialTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_exchange_tips, this);
        titleView = findViewById(R.id.tv_exchange_tips_title);
        detailView = findViewById(R.id.tv_exchange_tips_detail);
    }

    public void setTips(String title, String detail) {
       if (!TextUtils.isEmpty(title)) {
           titleView.setText(title);
           titleView.setVisibility(VISIBLE);
       } else {
           // GONE rather than INVISIBLE, so the missing title takes up no space.
           titleView.setVisibility(GONE);
       }
       // An empty detail keeps the previously shown text
       if (!TextUtils.isEmpty(detail)) {
           detailView.setText(detail);
       }
    }

}
