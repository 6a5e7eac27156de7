/*
 * Binds DebugWebViewActivity's toolbar, input field, clear control and confirm button, and
 * releases them on unbind. The toolbar id here is tool_bar, not the toolBar used by the other
 * activities' bindings.
 */
package com.beltemex.personal;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.beltemex.R;

public class DebugWebViewActivity_ViewBinding implements Unbinder {
  private DebugWebViewActivity target;

  @UiThread
  public DebugWebViewActivity_ViewBinding(DebugWebViewActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", CommonToolBar.class);
    // The field etDebug reads from the layout view with id et_url.
    target.etDebug = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'etDebug'", EditText.class);
    // The clear control is bound as a plain View, so any view type under this id is accepted.
    target.clear = Utils.findRequiredView(source, R.id.iv_clear, "field 'clear'");
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugWebViewActivity target = this.target;
    // Throws on a repeated unbind, because target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.etDebug = null;
    target.clear = null;
    target.btConfirm = null;
  }
}
