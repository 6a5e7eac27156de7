package com.beltemex.player;

import android.content.Context;

import com.teltetec.media.receiver.IReceiverGroup;
import com.teltetec.media.receiver.ReceiverGroup;

/**
 * Makes the receiver group a page's player starts with; the player adds the covers its mode needs
 * (NewsPlayer.updateReceivers).
 */
public class ReceiverGroupManager {

    private static final ReceiverGroupManager INSTANCE = new ReceiverGroupManager();

    public static ReceiverGroupManager getInstance() {
        return INSTANCE;
    }

    public IReceiverGroup createReceiverGroup(Context context) {
        return new ReceiverGroup();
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
