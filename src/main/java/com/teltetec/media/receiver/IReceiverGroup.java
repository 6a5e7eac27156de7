package com.teltetec.media.receiver;

/**
 * The receivers of one player, by key, and the values they share.
 */
public interface IReceiverGroup {

    /** A key already in the group has its receiver replaced. */
    void addReceiver(String key, IReceiver receiver);

    void removeReceiver(String key);

    IReceiver getReceiver(String key);

    void clearReceivers();

    void forEach(OnLoopListener listener);

    GroupValue getGroupValue();

    void setOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener);

    /** Where the receivers' own events go (the player). */
    void setOnReceiverEventListener(OnReceiverEventListener listener);

    void dispatchReceiverEvent(int eventCode, android.os.Bundle bundle);

    interface OnLoopListener {
        void onEach(IReceiver receiver);
    }

    interface OnReceiverGroupChangeListener {
        void onReceiverAdd(String key, IReceiver receiver);

        void onReceiverRemove(String key, IReceiver receiver);
    }

    /**
     * Told when one of its keys gets a value in the group.
     */
    interface OnGroupValueUpdateListener {
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }
}
