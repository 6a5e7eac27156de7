/*
 * Stand-in for the older cloud ad SDK's feed express ad (com.we, outside code, not served): a
 * plain placeholder, no downloads, no network. A load answers on the main thread: an empty
 * position id or no usable activity gives onAdFailed; otherwise a placeholder view (a solid colour
 * with a word, in the feed style set last) comes in onAdShow, and a tap on it reports a click, a
 * tap on "关闭" (when asked for) a close.
 */
package com.we.protocal.express;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.we.interfaces.NativeExpressListener;

public class NativeExpressAd {
    private static final int BACKGROUND = 0xFFF2F2F2;
    private static FeedExpressAdConfig feedExpressAdConfig;

    public static void setFeedExpressAdConfig(FeedExpressAdConfig config) {
        feedExpressAdConfig = config;
    }

    public void loadNativeExpressAd(final NativeExpressAdConfig config, final NativeExpressListener listener) {
        final FeedExpressAdConfig style = feedExpressAdConfig;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (config == null || TextUtils.isEmpty(config.getAdSenseId())) {
                    listener.onAdFailed("no ad: empty ad position id");
                    return;
                }
                Activity activity = config.getActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    listener.onAdFailed("no activity to show the ad on");
                    return;
                }
                listener.onAdShow(createView(activity, style, config.isCloseBtn(), listener), false);
            }
        });
    }

    private static View createView(Activity activity, FeedExpressAdConfig style, boolean closeBtn,
                                   final NativeExpressListener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(BACKGROUND);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (100 * density)));
        TextView title = new TextView(activity);
        title.setText("广告");
        title.setTextColor(parseColor(style != null ? style.getTitleColor() : null));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, style != null && style.getTitleSize() > 0 ? style.getTitleSize() : 16);
        title.setTypeface(Typeface.defaultFromStyle(style != null ? style.getTitleTextStyle() : Typeface.NORMAL));
        root.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(false);
            }
        });
        if (closeBtn) {
            TextView close = new TextView(activity);
            close.setText("关闭");
            int pad = (int) (8 * density);
            close.setPadding(pad, pad, pad, pad);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClose();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return root;
    }

    private static int parseColor(String color) {
        try {
            return TextUtils.isEmpty(color) ? Color.DKGRAY : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.DKGRAY;
        }
    }
}
