/*
 * A once-only reading guide overlay for detail pages. The singleton holds at most one guide view:
 * showReadDetailGuide adds a semi-transparent full-screen TextView to the activity's content frame
 * and records in PopNewsCacheUtil that the guide was shown. Tapping the overlay removes it and
 * calls the dismiss callback. hideDetailReadGuide removes it without calling the callback.
 */
package com.beltemex.taskmodule.guide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beltemex.absservice.task.nestask.interfaze.IReadGuidManagerDelegator;
import com.beltemex.taskmodule.R;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.zensanor.commonlib.utils.ContextUtils;

/**
 * 详情页阅读引导：首次计时时盖在页面上，点击后消失，只展示一次
 */
public class ReadGuideManager implements IReadGuidManagerDelegator {
    /**
     * This persisted flag backs hasShownReadGuide and hasShowDetailGuide.
     */
    private static final String READ_GUIDE_SHOWN_KEY = "key_read_detail_guide_shown";
    private static final ReadGuideManager INSTANCE = new ReadGuideManager();

    /**
     * The guide view is non-null only while the guide is attached. That makes a second show a
     * no-op and drives isDetailGuideShowing.
     */
    private View guideView;

    public interface ReadDetailGuideClickCallback {
        void onDismiss();
    }

    public static ReadGuideManager getInstance() {
        return INSTANCE;
    }

    public static boolean hasShownReadGuide() {
        return PopNewsCacheUtil.getBoolean(READ_GUIDE_SHOWN_KEY, false);
    }

    public static void showReadDetailGuide(Activity activity, final ReadDetailGuideClickCallback callback) {
        // The method returns quietly for an invalid activity or a guide that is already showing.
        // It does not check hasShownReadGuide itself, so callers enforce the once-only rule.
        if (!ContextUtils.checkActivity(activity) || INSTANCE.guideView != null) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        TextView guide = new TextView(activity);
        guide.setText(R.string.news2345_read_guide_tips);
        guide.setGravity(Gravity.CENTER);
        // 0x99 alpha is about 60 percent opaque black, so the page stays faintly visible under the
        // tip.
        guide.setBackgroundColor(0x99000000);
        guide.setTextColor(Color.WHITE);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                INSTANCE.removeGuide();
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        content.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        INSTANCE.guideView = guide;
        // The flag is saved as soon as the guide appears, not when it is tapped, so leaving the
        // page without tapping still counts as shown.
        PopNewsCacheUtil.putBoolean(READ_GUIDE_SHOWN_KEY, true);
    }

    private void removeGuide() {
        // The parent check skips removal when the view was already detached, for example after its
        // activity went away, but the reference is still cleared.
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }

    @Override
    public boolean hasShowDetailGuide() {
        return hasShownReadGuide();
    }

    @Override
    public boolean isDetailGuideShowing() {
        return guideView != null;
    }

    @Override
    public void hideDetailReadGuide(Activity activity) {
        // The activity argument is not used. The guide is removed from whatever parent it has, and
        // no dismiss callback runs.
        removeGuide();
    }
}
