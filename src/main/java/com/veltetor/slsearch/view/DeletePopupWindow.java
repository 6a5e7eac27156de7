/*
 * A focusable, outside-touchable popup holding a single delete text; a tap dismisses it and passes
 * the stored record id to the IDeleteAction. The owner attaches touchListener to the row view and
 * calls setRecordId before showing. showAt places the popup at the raw screen point of the last
 * ACTION_DOWN, and the click reports whichever id was set last.
 */
package com.veltetor.slsearch.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltetor.browser.R;

/**
 * The "delete" popup of a long-pressed record: shown where the finger last touched (touchListener
 * keeps that point), it hands the record's id to the owner.
 */
public class DeletePopupWindow extends PopupWindow {
    private final IDeleteAction action;
    private String recordId;
    private int touchX;
    private int touchY;

    @SuppressLint("ClickableViewAccessibility")
    public final View.OnTouchListener touchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
        }
        return false;
    };

    public DeletePopupWindow(Activity activity, IDeleteAction action) {
        super(activity);
        this.action = action;
        TextView delete = new TextView(activity);
        delete.setText(R.string.url_enter_delete);
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(v -> {
            dismiss();
            if (this.action != null) {
                // recordId is still null here if setRecordId was never called.
                this.action.doDeleteRecord(recordId);
            }
        });
        setContentView(delete);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /** Under the anchor. */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /** At the last touched point over the parent. */
    public void showAt(View parent) {
        showAtLocation(parent, Gravity.NO_GRAVITY, touchX, touchY);
    }

    public interface IDeleteAction {
        void doDeleteRecord(String id);
    }
}
