/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the title bar of its
 * screens: a back button (title_btn_left), the title and a right button (title_btn_rihgt).
 */
package com.zendevan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {

    private final Button btnLeft;
    private final TextView title;
    private final Button btnRight;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnLeft = new Button(context);
        btnLeft.setId(R.id.title_btn_left);
        btnLeft.setText("返回");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        btnRight = new Button(context);
        btnRight.setId(R.id.title_btn_rihgt);
        addView(btnLeft);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(btnRight);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setBtnRightText(String text) {
        btnRight.setText(text);
    }

    public void setBtnRightVisibility(int visibility) {
        btnRight.setVisibility(visibility);
    }

    public Button getBtnLeft() {
        return btnLeft;
    }

    public Button getBtnRight() {
        return btnRight;
    }
}
