/*
 * Popup that lays a translucent dark drawable over the whole root view through its overlay when
 * shown at a location, and takes it off again on dismiss.
 */
package com.teltetec.news.list.weight;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup shown over a window's root view, which is dimmed while the popup shows.
 */
public class AnchoredPopupWindow extends PopupWindow {

    private static final int DIM_COLOR = 0x66000000;

    private final ViewGroup rootView;
    private ColorDrawable dim;

    public AnchoredPopupWindow(ViewGroup rootView, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        this.rootView = rootView;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The dim == null check keeps a second show from stacking another layer; with a null root
        // view the popup shows undimmed.
        if (rootView != null && dim == null) {
            dim = new ColorDrawable(DIM_COLOR);
            dim.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
            rootView.getOverlay().add(dim);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (rootView != null && dim != null) {
            rootView.getOverlay().remove(dim);
            // Clearing the field lets the next show add a fresh layer.
            dim = null;
        }
    }
}
