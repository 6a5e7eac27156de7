/*
 * Fills AboutActivity's toolbar, logo and two item-row fields from the layout, and clears them on
 * unbind. A binding can be unbound once, after which the activity no longer holds these views.
 */
package com.beltemex.personal;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.beltemex.R;
import com.beltemex.views.ItemView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", CommonToolBar.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    // ItemView is a custom row type, so the cast checks for it rather than for a framework widget.
    target.versionView = Utils.findRequiredViewAsType(source, R.id.versionView, "field 'versionView'", ItemView.class);
    // The field name and the id share the same spelling, so renaming either requires changing both
    // this line and the layout.
    target.sevicePhoneView = Utils.findRequiredViewAsType(source, R.id.sevicePhoneView, "field 'sevicePhoneView'", ItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Throws on a repeat call. Target is nulled next so the guard catches the second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.logo = null;
    target.versionView = null;
    target.sevicePhoneView = null;
  }
}
