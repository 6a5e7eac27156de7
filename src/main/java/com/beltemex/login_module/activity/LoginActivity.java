package com.beltemex.login_module.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.seltarel.light2345.baseservice.event.UserInfoChangedEvent;
import com.seltarel.light2345.baseservice.scheme.SchemeJumpService;
import com.seltarel.light2345.baseservice.service.UserManager;
import com.seltarel.light2345.baseservice.service.UserService;
import com.seltarel.light2345.baseservice.utils.EventBusUtils;
import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.beltemex.login_module.R;
import com.beltemex.login_module.fragment.LoginWithMobileFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route( path = "/login/activity")
public class LoginActivity extends BaseActivity {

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
    protected void initView(@Nullable Bundle savedInstanceState) {
        EventBusUtils.register(this);

        CommonToolBar toolBar = findViewById(R.id.toolBar);
        toolBar.setOnBackClickListener(this::onBackPressed);

        showLoginFragment();
    }

    @Override
    protected void onDestroy() {
        SchemeJumpService schemeJumpService = UserManager.getInstance().schemeJumpService;
        if (schemeJumpService != null) {
            schemeJumpService.jump(UserService.isLogin());
            // 执行过就释放资源设置为 null 下次就不会自动执行了
            UserManager.getInstance().schemeJumpService = null;
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserInfoChangedEvent event) {
        if (event == null) {
            return;
        }
        if (ContextUtils.checkContext(mActivity)) {
            finish();
        }
    }


}
