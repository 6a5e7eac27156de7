/*
 * Binds SettingActivity's toolbar, update row and logout text, and wires both clickable views to
 * the activity's OnClick through debouncing listeners. The clickable views are kept in fields so
 * unbind can detach their listeners after the activity's fields are nulled.
 */
package com.beltemex.personal;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.beltemex.R;
import com.beltemex.views.ItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Holds the same view as target.checkUpdate, so unbind can still reach it after the target field
   * is cleared.
   */
  private View checkUpdateView;

  private View logoutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", CommonToolBar.class);
    View view;
    // Looked up once as a plain View and then cast, so the same instance is used both for the
    // field and for the listener.
    view = Utils.findRequiredView(source, R.id.checkUpdate, "field 'checkUpdate' and method 'OnClick'");
    target.checkUpdate = Utils.castView(view, R.id.checkUpdate, "field 'checkUpdate'", ItemView.class);
    checkUpdateView = view;
    // ButterKnife's debouncing listener suppresses repeated clicks fired in quick succession
    // before forwarding one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor parameter rather than the field, so the call does not
        // depend on this.target.
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'OnClick'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Throws on a second unbind, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.checkUpdate = null;
    target.logout = null;

    // Detaching the listeners stops later clicks on these views from calling into the activity
    // after unbind.
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
