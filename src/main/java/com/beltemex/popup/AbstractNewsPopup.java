package com.beltemex.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 新闻页的文字提示气泡：按设定的字号与背景色添加文字，在锚点下方偏移展示，可在一段时间后自动消失
 */
public class AbstractNewsPopup extends PopupWindow {
    private final LinearLayout container;
    private float textSizeSp = 14;
    private int offsetX;
    private int offsetY;
    private long autoDismissDelay;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public AbstractNewsPopup(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setTextSize(float textSizeSp) {
        this.textSizeSp = textSizeSp;
    }

    public void setBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }

    public TextView addTextView(String text, int width, int height) {
        TextView textView = new TextView(container.getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        container.addView(textView, new LinearLayout.LayoutParams(width, height));
        return textView;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * @param delay 展示后多久自动消失(毫秒)，0 为不自动消失
     */
    public void setAutoDismissDelay(long delay) {
        this.autoDismissDelay = delay;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor, offsetX, offsetY);
        container.removeCallbacks(dismissRunnable);
        if (autoDismissDelay > 0) {
            container.postDelayed(dismissRunnable, autoDismissDelay);
        }
    }

    @Override
    public void dismiss() {
        container.removeCallbacks(dismissRunnable);
        super.dismiss();
    }
}
