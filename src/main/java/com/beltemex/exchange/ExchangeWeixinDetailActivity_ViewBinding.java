/*
 * Binds the toolbar, the picture ImageView and the nickname TextView of the WeChat detail screen
 * into an ExchangeWeixinDetailActivity, and clears them on unbind. The same one-unbind rule holds:
 * the target field is nulled first, so a repeated call throws.
 */
package com.beltemex.exchange;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.beltemex.R;

public class ExchangeWeixinDetailActivity_ViewBinding  implements Unbinder {
    private ExchangeWeixinDetailActivity target;

    @UiThread
    public ExchangeWeixinDetailActivity_ViewBinding(ExchangeWeixinDetailActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_weixin_detail, "field 'mToolBar'", CommonToolBar.class);
        // The view type is checked against ImageView at lookup time, so the layout must hold an
        // ImageView under this id.
        target.mIvWeixinPic = Utils.findRequiredViewAsType(source, R.id.tv_weixin_pic, "field 'mIvWeixinPic'", ImageView.class);
        target.mTvWeixinNicName = Utils.findRequiredViewAsType(source, R.id.tv_weixin_nic_name, "field 'mTvWeixinNicName'", TextView.class);

    }

    @Override

    @CallSuper
    public void unbind() {
        ExchangeWeixinDetailActivity target = this.target;
        // target becomes null after the first unbind, so this check turns a repeated unbind into
        // an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mIvWeixinPic = null;
        target.mTvWeixinNicName = null;

    }
}
