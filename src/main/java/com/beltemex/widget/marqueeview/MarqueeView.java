/*
 * Cycles through one-line texts in a ViewFlipper. startWithList builds one single-line TextView
 * per text, shows the first, and starts the flip timer only when there are at least two texts.
 * Each time a text comes into view, through startWithList or showNext, the listener receives that
 * text. Colour and size are kept in fields so that rows built later use them, and the setters also
 * restyle rows already present.
 */
package com.beltemex.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Flips through a list of one-line texts, one at a time, and tells its listener which text is
 * showing.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnScrollListener {
        void onShowText(String messageName);
    }

    /**
     * Time between flips, in milliseconds.
     */
    private static final int DEFAULT_INTERVAL = 3000;

    private final List<String> messages = new ArrayList<>();
    private OnScrollListener onScrollListener;
    /**
     * Opaque grey in ARGB. Rows built by startWithList take whatever value this holds at that
     * moment.
     */
    private int textColor = 0xff888888;
    private int textSize = 14;
    private boolean userPresent;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(DEFAULT_INTERVAL);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    /** Size in sp. */
    public void setTextSize(int size) {
        textSize = size;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Returns the live list, not a copy. Changing it does not rebuild the rows; only startWithList
     * does that.
     */
    public List<String> getMessages() {
        return messages;
    }

    public boolean getUserPresent() {
        return userPresent;
    }

    public void setUserPresent(boolean userPresent) {
        this.userPresent = userPresent;
    }

    /**
     * Shows the list from its first text and starts flipping when it holds more than one.
     */
    public void startWithList(List<String> list) {
        // The texts are copied and every old row is removed, so later changes to the caller's list
        // do not reach the views.
        messages.clear();
        messages.addAll(list);
        removeAllViews();
        for (String message : messages) {
            TextView textView = new TextView(getContext());
            textView.setText(message);
            textView.setSingleLine(true);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The first text is reported here because flips only report through showNext.
        setDisplayedChild(0);
        notifyShown();
        // Stopping first restarts the timer, so the new first text gets a full interval. With zero
        // or one text, startMarquee leaves flipping stopped.
        stopFlipping();
        startMarquee();
    }

    public void startMarquee() {
        if (messages.size() > 1) {
            startFlipping();
        }
    }

    public void stopMarquee() {
        stopFlipping();
    }

    /**
     * ViewFlipper's timer advances through showNext, so both automatic and manual flips reach the
     * listener.
     */
    @Override
    public void showNext() {
        super.showNext();
        notifyShown();
    }

    private void notifyShown() {
        if (onScrollListener != null && !messages.isEmpty()) {
            // There is one row per message, so the displayed child index is also the message
            // index. The modulo keeps the lookup in range.
            onScrollListener.onShowText(messages.get(getDisplayedChild() % messages.size()));
        }
    }
}
