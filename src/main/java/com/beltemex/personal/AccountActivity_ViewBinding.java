/*
 * Binds AccountActivity's toolbar and two item rows from the layout and nulls them on unbind. The
 * layout ids differ from the field names, so renaming a field leaves the id unchanged.
 */
package com.beltemex.personal;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.beltemex.R;
import com.beltemex.views.ItemView;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", CommonToolBar.class);
    // Both rows are ItemView, so each lookup fails if the layout uses another type for these ids.
    target.mBindAlipayLayout = Utils.findRequiredViewAsType(source, R.id.bindAlipayLayout, "field 'mBindAlipayLayout'", ItemView.class);
    target.mAuthorizeWeixinView = Utils.findRequiredViewAsType(source, R.id.authorizeWeixin, "field 'mAuthorizeWeixinView'", ItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    // Guards against a second unbind, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mBindAlipayLayout = null;
    target.mAuthorizeWeixinView = null;
  }
}
