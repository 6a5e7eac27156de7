/*
 * Extends the web-view fragment binding so the parent's views are bound first and this class then
 * adds a toolbar and a title. Unbind reverses the order, clearing these two fields before the
 * parent clears its own.
 */
package com.beltemex.main.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.beltemex.R;
import com.beltemex.webview.WebViewFragment_ViewBinding;

public class TabWebViewFragment_ViewBinding extends WebViewFragment_ViewBinding {
  private TabWebViewFragment target;

  @UiThread
  public TabWebViewFragment_ViewBinding(TabWebViewFragment target, View source) {
    super(target, source);

    // Kept separately from the parent's reference so the double-unbind check below guards this
    // level.
    this.target = target;

    target.mCommonToolbar = Utils.findRequiredViewAsType(source, R.id.rl_common_toolbar, "field 'mCommonToolbar'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TabWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonToolbar = null;
    target.mTvTitle = null;

    // Must stay last. Skipping it would leave the parent's view fields set after unbind.
    super.unbind();
  }
}
