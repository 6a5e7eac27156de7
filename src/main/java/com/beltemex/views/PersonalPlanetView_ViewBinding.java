/*
 * Binds the six view fields of PersonalPlanetView by looking up each id in the source view and
 * checking its type. unbind sets those fields back to null and drops the target, so calling unbind
 * a second time throws IllegalStateException.
 */
package com.beltemex.views;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.beltemex.R;

public class PersonalPlanetView_ViewBinding implements Unbinder {
    private PersonalPlanetView target;

    @UiThread
    public PersonalPlanetView_ViewBinding(PersonalPlanetView target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing or the view has a
        // different type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mOpenLayout = Utils.findRequiredViewAsType(source, R.id.ll_open, "field 'mOpenLayout'", LinearLayout.class);
        target.mOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'mOpen'", TextView.class);
        target.mImageOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'mImageOpen'", ImageView.class);
        target.mFlexboxAbove = Utils.findRequiredViewAsType(source, R.id.flexbox_above, "field 'mFlexboxAbove'", FlexboxLayout.class);
        target.mFlexboxBelow = Utils.findRequiredViewAsType(source, R.id.flexbox_below, "field 'mFlexboxBelow'", FlexboxLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalPlanetView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes the null check above reject any repeated unbind.
        this.target = null;


        target.mTitle = null;
        target.mOpenLayout = null;
        target.mOpen = null;
        target.mImageOpen = null;
        target.mFlexboxAbove = null;
        target.mFlexboxBelow = null;
    }
}
