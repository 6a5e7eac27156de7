/*
 * Binds an OpenScreenAdView's ad container and logo to views found by resource id in a source
 * hierarchy, and later releases them. The constructor looks up both views as required views and
 * writes them into the target's fields. unbind() clears the stored target before nulling those
 * fields, so it can run only once per binding.
 */
package com.beltemex.launch.openscreen;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltemex.R;

public class OpenScreenAdView_ViewBinding implements Unbinder {
    private OpenScreenAdView target;

    @UiThread
    public OpenScreenAdView_ViewBinding(OpenScreenAdView target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is absent or the view is not of
        // the requested class, so a layout without these ids fails at bind time.
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.open_screen_ad_container, "field 'mAdContainer'", RelativeLayout.class);
        target.mImageLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mImageLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenScreenAdView target = this.target;
        // The target is nulled just below, so a second unbind() call always reaches this
        // exception.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdContainer = null;
        target.mImageLogo = null;
    }
}
