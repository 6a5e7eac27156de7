/*
 * Builds the login form in code. It creates an anonymous LoginMobileView whose loading hooks
 * forward to the fragment's own loading dialog, pairs it with a LoginPresenter and adds it to the
 * ll_login container. Any extras the fragment received go to the presenter only after this wiring.
 * onDestroy closes the dialog, releases the view and cancels requests tagged LOGIN_TAG.
 */
package com.beltemex.login_module.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.LinearLayout;

import com.alneria.http.HttpRequestManager;
import com.zensanor.commonlib.utils.CommonUtils;
import com.seltarel.light2345.baseservice.base.BaseFragment;
import com.beltemex.login_module.LoginHelper;
import com.beltemex.login_module.R;
import com.beltemex.login_module.presenter.LoginPresenter;
import com.beltemex.login_module.view.LoginMobileView;

public class LoginWithMobileFragment extends BaseFragment {

    private LoginMobileView loginView;

    public static LoginWithMobileFragment newInstance() {
        return new LoginWithMobileFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_mobile;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        LoginHelper.setLoginSource("", true);
        LinearLayout llLogin = mRootView.findViewById(R.id.ll_login);
        loginView = new LoginMobileView(getContext()) {
            @Override
            public void onDismissLoading() {
                LoginWithMobileFragment.this.dismissLoading();
            }

            @Override
            public void onShowLoading(String phoneNum, boolean isUpdateMobile, boolean isFromLogin) {
                LoginWithMobileFragment.this.showLoading(phoneNum, isUpdateMobile, isFromLogin);
            }
        };
        // The presenter and the view reference each other. The presenter is built with the view
        // and then set back on it, before the view is attached and extras are handled.
        LoginPresenter loginPresenter = new LoginPresenter(loginView);
        loginView.setLoginPresenter(loginPresenter);
        llLogin.addView(loginView);
        if (CommonUtils.isNotEmpty(mExtras)) {
            loginPresenter.handleExtras(mExtras);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the view is released. Requests under LOGIN_TAG are
        // cancelled last, once the screen is gone.
        dismissLoading();
        if (null != loginView) {
            loginView.release();
        }
        HttpRequestManager.getInstance().cancel("LOGIN_TAG");
    }
}
