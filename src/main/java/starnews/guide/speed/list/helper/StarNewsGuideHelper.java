/*
 * Keeps at most one guide bar on screen. showGuide first removes any earlier bar, then builds a
 * TextView, adds it over the root and schedules a timeout. pauseGuide is the single exit, used by
 * the timeout, by a tap and by callers. The guideView field is the only state: it is set while a
 * bar is shown and cleared when the bar is removed.
 */
package starnews.guide.speed.list.helper;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The speed-up guide over the feed: a hint bar telling the user to read an article, shown over
 * the feed's root view until it times out, is tapped, or the page pauses it.
 */
public class StarNewsGuideHelper {

    private static final long SHOW_DURATION_MS = 5000L;

    private TextView guideView;
    /**
     * A single shared instance lets removeCallbacks cancel the exact timeout that showGuide
     * posted.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            pauseGuide();
        }
    };

    public void showGuide(String text, View rootView) {
        // A root that is not a ViewGroup returns before pauseGuide is called, so a bar already on
        // screen stays up.
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        pauseGuide();
        ViewGroup root = (ViewGroup) rootView;
        guideView = new TextView(root.getContext());
        guideView.setText(text);
        guideView.setTextColor(Color.WHITE);
        guideView.setBackgroundColor(0xCC000000);
        guideView.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels, for example 36 px at density 3.
        int padding = (int) (12 * root.getResources().getDisplayMetrics().density);
        guideView.setPadding(padding, padding, padding, padding);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseGuide();
            }
        });
        ViewGroup.LayoutParams params;
        // Centering depends on the root's layout type; any other ViewGroup gets plain params with
        // no centering rule.
        if (root instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            params = relativeParams;
        } else if (root instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The bar is added as the last child, so it draws above the root's existing children.
        root.addView(guideView, params);
        guideView.postDelayed(hideRunnable, SHOW_DURATION_MS);
    }

    /**
     * Takes the guide off the screen.
     */
    public void pauseGuide() {
        TextView view = guideView;
        // The field is cleared first, so a second call, or the timeout firing after a tap, returns
        // at once.
        guideView = null;
        if (view == null) {
            return;
        }
        view.removeCallbacks(hideRunnable);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
