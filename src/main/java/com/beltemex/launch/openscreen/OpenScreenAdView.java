package com.beltemex.launch.openscreen;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beltemex.R;

/**
 * The open screen: the ad's container above the app's logo, laid over the activity's content.
 */
public class OpenScreenAdView extends FrameLayout {
    RelativeLayout mAdContainer;
    ImageView mImageLogo;
    private final Activity activity;

    public OpenScreenAdView(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.view_open_screen_ad, this, true);
        new OpenScreenAdView_ViewBinding(this, this);
    }

    /**
     * Puts the view over the activity's content and lays it out at the screen's size, so the ad
     * request can name the container's size before the first frame.
     */
    public void prepare() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && getParent() == null) {
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    public ViewGroup getAdContainer() {
        return mAdContainer;
    }
}
