package com.teltetec.media.receiver;

import android.content.Context;
import android.view.View;

/**
 * A receiver with a view laid over the video. Covers stack by level: low under medium under high.
 */
public abstract class BaseCover extends BaseReceiver {

    /** Asks a cover to hide itself (sent as a private event). */
    public static final int PRIVATE_EVENT_HIDE = -203;

    private static final int LEVEL_LOW = 0;
    private static final int LEVEL_MEDIUM = 32;
    private static final int LEVEL_HIGH = 64;

    private final View view;

    public BaseCover(Context context) {
        super(context);
        view = onCreateCoverView(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onCoverAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onCoverDetachedToWindow();
            }
        });
    }

    protected abstract View onCreateCoverView(Context context);

    public View getView() {
        return view;
    }

    /**
     * Shows the view while the group's value under the key is true, now and as it changes; the
     * listener returned is the one to unregister when the cover leaves the group.
     */
    protected IReceiverGroup.OnGroupValueUpdateListener showWhileTrue(final String key, final View view) {
        IReceiverGroup.OnGroupValueUpdateListener listener = new IReceiverGroup.OnGroupValueUpdateListener() {
            @Override
            public String[] filterKeys() {
                return new String[]{key};
            }

            @Override
            public void onValueUpdate(String updatedKey, Object value) {
                view.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
            }
        };
        listener.onValueUpdate(key, getGroupValue().getBoolean(key, false));
        getGroupValue().registerOnGroupValueUpdateListener(listener);
        return listener;
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    public int getCoverLevel() {
        return levelLow(0);
    }

    protected int levelLow(int priority) {
        return LEVEL_LOW + priority;
    }

    protected int levelMedium(int priority) {
        return LEVEL_MEDIUM + priority;
    }

    protected int levelHigh(int priority) {
        return LEVEL_HIGH + priority;
    }
}
