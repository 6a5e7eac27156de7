package com.beltemex.popup.queue;

import com.seltarel.light2345.baseservice.view.dialog.callback.IViewLayer;
import com.seltarel.light2345.baseservice.view.dialog.callback.IViewListener;

/**
 * A dialog layer as a queued popup: the queue moves on when the layer goes away, also when it
 * gives up before showing (its image failed to load).
 */
public class DialogPopupWrapper extends PopupTask {
    private final IViewLayer layer;

    public DialogPopupWrapper(IViewLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean show() {
        if (layer == null) {
            return false;
        }
        layer.setViewListener(new IViewListener() {
            @Override
            public void onShow(IViewLayer viewLayer) {
            }

            @Override
            public void onDismiss(IViewLayer viewLayer) {
                notifyDismissed();
            }
        });
        layer.showLayer();
        return true;
    }
}
