/*
 * Empty-state placeholder: it inflates a layout with an icon and a message into this frame and
 * lets callers swap either one after construction.
 */
package com.teltetec.news.list.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;

public class EmptyView extends FrameLayout {

    private View rootView;
    private ImageView iconView;
    private TextView messageView;

    public EmptyView(@NonNull Context context) {
        this(context,null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from the three-argument constructor, which the other two delegate to, so the child
     * views exist before any setter can be called.
     */
    private void initViews() {
        // Inflates with the application context from CommonUtil rather than this view's own
        // context; with attachToRoot true, inflate returns this frame, so rootView is this view.
        LayoutInflater layoutInflater = LayoutInflater.from(CommonUtil.getApplication());
        rootView = layoutInflater.inflate(R.layout.news2345_empty_view, this, true);
        iconView = rootView.findViewById(R.id.iv_empty);
        messageView = rootView.findViewById(R.id.tv_empty_message);
    }

    public void setEmptyIcon(Drawable drawable) {
        // A null drawable or a missing icon view leaves the current image as it is; likewise a
        // null or empty message leaves the current text.
        if (iconView != null && drawable != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    public void setEmptyMsg(String msg) {
        if (messageView != null && !TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        }
    }
}
