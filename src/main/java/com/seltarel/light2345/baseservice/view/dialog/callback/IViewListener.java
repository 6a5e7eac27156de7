/*
 * Callbacks a layer sends its listener when it shows and dismisses.
 */
package com.seltarel.light2345.baseservice.view.dialog.callback;

public interface IViewListener {
    void onShow(IViewLayer layer);

    void onDismiss(IViewLayer layer);
}
