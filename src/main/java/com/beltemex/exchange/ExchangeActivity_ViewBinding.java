/*
 * Assigns each bound view field of ExchangeActivity from a root view by resource ID, and clears
 * them all again on unbind. ExchangeActivity builds one from its decor view in initView2, so every
 * field is set before any listener or request code reads it.
 */
package com.beltemex.exchange;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.beltemex.R;
import com.beltemex.exchange.view.ExchangeSpecialTipsView;

public class ExchangeActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fields to clear; null afterwards marks the binding as
   * released.
   */
  private ExchangeActivity target;

  @UiThread
  public ExchangeActivity_ViewBinding(ExchangeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent from the layout or the view is not of the
    // given class; the string only names the field in that error message.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.exchange_activity_root, "field 'mRootLayout'", LinearLayout.class);
    target.mFlExchangeLayout = Utils.findRequiredViewAsType(source, R.id.fl_exchange_activity, "field 'mFlExchangeLayout'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_exchange, "field 'mToolbar'", CommonToolBar.class);
    target.mBottombar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'mBottombar'", LinearLayout.class);
    target.mBalanceLayout = Utils.findRequiredViewAsType(source, R.id.rl_exchange_balance, "field 'mBalanceLayout'", RelativeLayout.class);
    target.mBalanceValueTv = Utils.findRequiredViewAsType(source, R.id.tv_exchange_balance_value, "field 'mBalanceValueTv'", TextView.class);
    target.mBalanceCoinTv = Utils.findRequiredViewAsType(source, R.id.tv_exchange_balance_coin, "field 'mBalanceCoinTv'", TextView.class);
    target.mAlipayIdTv = Utils.findRequiredViewAsType(source, R.id.tv_exchange_alipay, "field 'mAlipayIdTv'", TextView.class);
    target.mExchangeRateTv = Utils.findRequiredViewAsType(source, R.id.tv_exchange_rate, "field 'mExchangeRateTv'", TextView.class);
    target.mValueSelectorRv = Utils.findRequiredViewAsType(source, R.id.rv_exchange_value_selector, "field 'mValueSelectorRv'", RecyclerView.class);
    target.mSpecialHintView = Utils.findRequiredViewAsType(source, R.id.ll_exchange_tips, "field 'mSpecialHintView'", ExchangeSpecialTipsView.class);
    target.mNoticeTv = Utils.findRequiredViewAsType(source, R.id.tv_exchange_notice, "field 'mNoticeTv'", TextView.class);
    // This field, like mViewTipsTop below, is declared as a plain View, so no type check is
    // needed.
    target.mLoadingPageView = Utils.findRequiredView(source, R.id.view_loading_page, "field 'mLoadingPageView'");
    target.mNetworkDisableLayout = Utils.findRequiredViewAsType(source, R.id.layout_exc_network_disable, "field 'mNetworkDisableLayout'", LinearLayout.class);
    target.mExchangeBtn = Utils.findRequiredViewAsType(source, R.id.btn_exchange, "field 'mExchangeBtn'", TextView.class);
    target.mViewTipsTop = Utils.findRequiredView(source, R.id.view_tips_top, "field 'mViewTipsTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the activity's own null checks on its views, as in showContent and the
    // show methods, make late callbacks return early.
    target.mRootLayout = null;
    target.mFlExchangeLayout = null;
    target.mToolbar = null;
    target.mBottombar = null;
    target.mBalanceLayout = null;
    target.mBalanceValueTv = null;
    target.mBalanceCoinTv = null;
    target.mAlipayIdTv = null;
    target.mExchangeRateTv = null;
    target.mValueSelectorRv = null;
    target.mSpecialHintView = null;
    target.mNoticeTv = null;
    target.mLoadingPageView = null;
    target.mNetworkDisableLayout = null;
    target.mExchangeBtn = null;
    target.mViewTipsTop = null;
  }
}
