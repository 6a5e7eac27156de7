package com.teltetec.media.receiver;

import android.os.Bundle;

/**
 * A part of the player (mostly a cover) that is told the player's events and can ask for things
 * in turn.
 */
public interface IReceiver {

    void bindGroup(IReceiverGroup group, String key);

    String getKey();

    void onReceiverBind();

    void onReceiverUnBind();

    void onPlayerEvent(int eventCode, Bundle bundle);

    void onErrorEvent(int eventCode, Bundle bundle);

    void onReceiverEvent(int eventCode, Bundle bundle);

    /** An event one receiver sends another by its key. */
    void onPrivateEvent(int eventCode, Bundle bundle);
}
