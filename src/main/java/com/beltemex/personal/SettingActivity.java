/*
 * Shows the settings screen, offering an update check and a logout, and logs statistics events for
 * page views and clicks. initView2 builds the view binding, which fills the annotated fields and
 * routes logout and checkUpdate clicks to OnClick. It then replaces the checkUpdate click listener
 * with its own throttled one. Logout asks for confirmation in a two-button dialog before calling
 * the login service.
 */
package com.beltemex.personal;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.seltarel.light2345.baseservice.view.ThrottledClickListener;
import com.seltarel.light2345.baseservice.view.dialog.TwoButtonDialog;
import com.beltemex.R;
import com.beltemex.views.ItemView;
import com.upgrade2345.upgradecore.manager.UpgradeManager;

/**
 * 设置
 */
@Route(path = "/app/setting"
    , extras = 1)
public class SettingActivity extends BaseActivity {

    /**
     * These fields are filled by SettingActivity_ViewBinding, created in initView2, and must not
     * be used before that runs.
     */
    @BindView(R.id.toolBar)
    CommonToolBar toolBar;
    @BindView(R.id.checkUpdate)
    ItemView checkUpdate;
    @BindView(R.id.logout)
    TextView logout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        // Must precede the next lines, which dereference toolBar and checkUpdate. The returned
        // binder is not stored.
        new SettingActivity_ViewBinding(this, getWindow().getDecorView());
        toolBar.setOnBackClickListener(this::finish);
        // A view holds a single click listener, so this replaces the one the binding set.
        // Update-check clicks therefore run here, not through OnClick.
        checkUpdate.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                UpgradeManager.checkUpdate(SettingActivity.this, true);
                Statistics.create().page("grzx")
                        .module("sz")
                        .element("jcgx")
                        .event("dj")
                        .send();
            }
        });
        // Sends a page-view event each time initView2 runs.
        Statistics.create().page("grzx")
                .module("sz")
                .event("bg")
                .send();

    }

    @OnClick({R.id.logout , R.id.checkUpdate})
    public void OnClick(View v) {
        // Returns early on a null view.
        if (v == null) {
            return;
        }
        // Only logout is acted on. A checkUpdate click that reaches here matches nothing and does
        // nothing.
        if (v.getId() == R.id.logout) {
            // The dialog is shown first and the click event is sent right after, without waiting
            // for the user's choice.
            showLogoutDialog();
            Statistics.create().page("grzx")
                    .module("sz")
                    .element("tcdl")
                    .event("dj")
                    .send();
        }
    }


    /**
     * 登出询问框
     */
    private void showLogoutDialog() {
        // Cancel only dismisses. Confirm dismisses first and then logs out with this activity as
        // context.
        TwoButtonDialog.create(this)
                .setContentText(R.string.setting_logout_msg)
                .setClickListener(new TwoButtonDialog.ClickListener() {
                    @Override
                    public void onCancel(TwoButtonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(TwoButtonDialog dialog) {
                        dialog.dismiss();
                        LoginServiceProxy.logout(SettingActivity.this, true);
                    }
                }).show();
    }
}
