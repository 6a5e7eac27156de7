/*
 * Binds the views of the Alipay binding screen into the fields of a BindAlipayActivity and clears
 * them again. The constructor looks up seven views inside the given source view and stores each in
 * the activity. unbind drops them, and it may run only once for each binding.
 */
package com.beltemex.exchange;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.beltemex.R;

/**
 * 绑定支付宝页面的视图绑定
 */

public class BindAlipayActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields receive the views. unbind sets this to null, and that null is how a
     * later call knows the binding was already cleared.
     */
    private BindAlipayActivity target;

    @UiThread
    public BindAlipayActivity_ViewBinding(BindAlipayActivity target, View source) {
        this.target = target;

        // ButterKnife throws if the id is missing under source or the view is not of the requested
        // class. The quoted field name goes into that exception message.
        target.mAlipayNameEt = Utils.findRequiredViewAsType(source, R.id.et_alipay_name, "field 'mAlipayNameEt'", EditText.class);
        target.mAlipayIdEt = Utils.findRequiredViewAsType(source, R.id.et_alipay_id, "field 'mAlipayIdEt'", EditText.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_bind_alipay, "field 'mToolBar'", CommonToolBar.class);
        target.mBindBtn = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'mBindBtn'", TextView.class);
        target.mAlipayUnbindLayout = Utils.findRequiredViewAsType(source, R.id.ll_alipay_unbind, "field 'mAlipayUnbindLayout'", LinearLayout.class);
        target.mAlipayBoundLayout = Utils.findRequiredViewAsType(source, R.id.ll_alipay_bound, "field 'mAlipayBoundLayout'", LinearLayout.class);
        target.mBoundAlipayIdTv = Utils.findRequiredViewAsType(source, R.id.tv_bound_alipay_id, "field 'mBoundAlipayIdTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindAlipayActivity target = this.target;
        // A second unbind fails loudly instead of nulling the fields of an activity that may have
        // been bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references keeps the views from being reachable through the activity after
        // the binding ends.
        target.mAlipayNameEt = null;
        target.mAlipayIdEt = null;
        target.mToolBar = null;
        target.mBindBtn = null;
        target.mAlipayUnbindLayout = null;
        target.mAlipayBoundLayout = null;
        target.mBoundAlipayIdTv = null;
    }
}
