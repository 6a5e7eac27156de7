/*
 * Looks up four views of MainActivity's layout and stores them in its fields when constructed,
 * then nulls those fields on unbind. The constructor must run before unbind, and unbind may run
 * only once per binding.
 */
package com.beltemex.main.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltemex.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view has the wrong type,
    // so layout edits fail here rather than later.
    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.ll_tab_group, "field 'mTabGroup'", LinearLayout.class);
    target.mMainContentLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContentLayout'", FrameLayout.class);
    target.mForbiddenTextView = Utils.findRequiredViewAsType(source, R.id.tv_forbidden, "field 'mForbiddenTextView'", TextView.class);
    // Bound as a plain View, so no type check is made for this one.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Nulling this.target just below makes a second unbind throw here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabGroup = null;
    target.mMainContentLayout = null;
    target.mForbiddenTextView = null;
    target.viewStatusBar = null;
  }
}
