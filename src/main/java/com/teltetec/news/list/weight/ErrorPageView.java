/*
 * Error-page placeholder: it inflates a layout with an icon and a description into this relative
 * layout, paints it white, and lets callers swap the icon or the text.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.alneria.util.ResourceUtils;

public class ErrorPageView extends RelativeLayout {

    private View rootView;
    private ImageView iconView;
    private TextView messageView;

    public ErrorPageView(@NonNull Context context) {
        this(context, null);
    }

    public ErrorPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from the constructor chain, so the child views and the background are set before any
     * setter runs.
     */
    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(CommonUtil.getApplication());
        // Attached with attachToRoot true, so inflate returns this view itself, and the white
        // background set below is applied to this view rather than to an inner child.
        rootView = layoutInflater.inflate(R.layout.news2345_error_page, this, true);
        iconView = rootView.findViewById(R.id.news2345_img_error_icon);
        messageView = rootView.findViewById(R.id.news2345_tv_error_descp);
        rootView.setBackgroundColor(ResourceUtils.getColor(R.color.common_white_color));
    }

    /**
     * A null drawable or a missing view leaves the layout's current icon in place; setErrorMsg
     * treats an empty string the same as null and keeps the current text.
     */
    public void setErrorIcon(Drawable drawable) {
        if (iconView != null && drawable != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    public void setErrorMsg(String msg) {
        if (messageView != null && !TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        }
    }
}
