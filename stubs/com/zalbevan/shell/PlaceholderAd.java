/*
 * Part of the cloud ad SDK stand-in (outside code, not served): the placeholder ad views, a solid
 * colour with a word, made in code. A tap on the ad reports a click, a tap on "关闭" a close; a
 * full-screen ad is a full-screen dialog over the given activity, where Back counts as a skip.
 */
package com.zalbevan.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class PlaceholderAd {
    static final int COLOR_EXPRESS = 0xFFD8D8D8;
    static final int COLOR_SPLASH = 0xFF3F6FB5;
    static final int COLOR_REWARD = 0xFF2E7D32;
    static final int COLOR_FULL_SCREEN = 0xFF6A1B9A;
    static final int COLOR_INTERSTITIAL = 0xFFEF6C00;

    private PlaceholderAd() {
    }

    /**
     * @param onClose null for a view without a close word
     */
    static FrameLayout view(Context context, int background, int textColor, int textSizeSp, String word,
                            final Runnable onClick, final Runnable onClose) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(background);
        TextView label = new TextView(context);
        label.setText(word);
        label.setTextColor(textColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("关闭");
            close.setTextColor(textColor);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            close.setPadding(pad, pad, pad, pad);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose.run();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return root;
    }

    /** Runs the action when the view is first attached to a window (the ad is shown). */
    static void onFirstShow(final View view, final Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** What a full-screen placeholder reports. */
    interface FullScreenEvents {
        void onShow();

        void onClick();

        /** The close word: the ad was watched to its end. */
        void onClose();

        /** Back: the ad was left before its end. */
        void onSkip();
    }

    static void showFullScreen(Activity activity, int background, String word, final FullScreenEvents events,
                               final Runnable afterClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] closed = new boolean[1];
        View content = view(activity, background, Color.WHITE, 22, word, new Runnable() {
            @Override
            public void run() {
                events.onClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (closed[0]) {
                    return;
                }
                closed[0] = true;
                dialog.dismiss();
                events.onClose();
                if (afterClose != null) {
                    afterClose.run();
                }
            }
        });
        dialog.setContentView(content);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (closed[0]) {
                    return;
                }
                closed[0] = true;
                events.onSkip();
                if (afterClose != null) {
                    afterClose.run();
                }
            }
        });
        dialog.show();
        events.onShow();
    }
}
