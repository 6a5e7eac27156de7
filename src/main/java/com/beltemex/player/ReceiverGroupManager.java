package com.beltemex.player;

import android.content.Context;

import com.beltemex.player.cover.ControllerCover;
import com.teltetec.media.receiver.IReceiverGroup;
import com.teltetec.media.receiver.ReceiverGroup;

/**
 * Makes the receiver group a page's player starts with: the controls every page takes its taps
 * from (full screen, more panel, double-tap like); the player adds the covers its mode needs
 * (NewsPlayer.updateReceivers).
 */
public class ReceiverGroupManager {

    private static final ReceiverGroupManager INSTANCE = new ReceiverGroupManager();

    public static ReceiverGroupManager getInstance() {
        return INSTANCE;
    }

    public IReceiverGroup createReceiverGroup(Context context) {
        ReceiverGroup group = new ReceiverGroup();
        group.addReceiver("controller_cover", new ControllerCover(context));
        return group;
    }

    /** The group a video playing in the daily list's carousel starts with. */
    public IReceiverGroup createCarouselGroup(Context context) {
        return new ReceiverGroup();
    }

    /** The group a video playing inline in a daily list card starts with. */
    public IReceiverGroup createCardGroup(Context context) {
        return new ReceiverGroup();
    }
}
