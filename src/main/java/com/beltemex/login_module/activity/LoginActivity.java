/*
 * Hosts the mobile-number login screen. initView2 registers for event bus events, wires the
 * toolbar back button and swaps in the login fragment. A LoginEvent delivered on the main thread
 * closes the activity. onDestroy then reports the final login state to any pending callback held
 * by UserService, clears that callback and unregisters from the bus.
 */
package com.beltemex.login_module.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.beltemex.absservice.user.LoginCallback;
import com.beltemex.absservice.user.LoginEvent;
import com.beltemex.absservice.service.UserService;
import com.alneria.util.EventBusHelper;
import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.beltemex.login_module.R;
import com.beltemex.login_module.fragment.LoginWithMobileFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route( path = "/login/activity")
public class LoginActivity extends BaseActivity {

    /**
     * commitAllowingStateLoss lets the replace go through even after state has been saved. Any
     * exception is only printed, which leaves the fragment container empty.
     */
    private void showLoginFragment() {
        try {
            LoginWithMobileFragment loginWithPhoneFragment = LoginWithMobileFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fl_content_fragment, loginWithPhoneFragment);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        EventBusHelper.registerIfNotRegistered(this);

        CommonToolBar toolBar = findViewById(R.id.toolBar);
        toolBar.setOnBackClickListener(this::onBackPressed);

        showLoginFragment();
    }

    @Override
    protected void onDestroy() {
        // The callback lives on the shared UserService instance and is cleared once it has run.
        // Whoever set it gets at most one onFinish, with the login state at the moment this screen
        // closes.
        LoginCallback schemeJumpService = UserService.getInstance().loginCallback;
        if (schemeJumpService != null) {
            schemeJumpService.onFinish(UserService.isLogin());
            // 执行过就释放资源设置为 null 下次就不会自动执行了
            UserService.getInstance().loginCallback = null;
        }
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(LoginEvent event) {
        // A null event is ignored and the screen stays open.
        if (event == null) {
            return;
        }
        // finish only runs when ContextUtils.checkContext accepts the activity context.
        if (ContextUtils.checkContext(activityContext)) {
            finish();
        }
    }


}
