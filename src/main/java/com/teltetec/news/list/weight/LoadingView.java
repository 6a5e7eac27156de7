/*
 * Centered loading page: it inflates a layout with a progress bar and a message view into this
 * linear layout and stacks the content vertically in the middle.
 */
package com.teltetec.news.list.weight;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;

public class LoadingView extends LinearLayout {

    private View rootView;
    private ProgressBar progressBar;
    private TextView messageView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated with the application context from CommonUtil and attached directly as this
        // layout's child.
        LayoutInflater layoutInflater = LayoutInflater.from(CommonUtil.getApplication());
        rootView = layoutInflater.inflate(R.layout.news2345_loading_page, this, true);
        messageView = rootView.findViewById(R.id.tv_msg);
        progressBar = rootView.findViewById(R.id.progress_bar);

        // Set in code after the superclass constructor has read the XML attributes, so these
        // values override any orientation or gravity given there.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }
}
