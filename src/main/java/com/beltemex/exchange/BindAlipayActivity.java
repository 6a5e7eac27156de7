/*
 * Screen that either shows the user's bound account or collects a name and id to bind one.
 * initView2 finds the views, creates alipayInfo and chooses the bound or unbound layout from the
 * current User. In the unbound form, two TextWatchers copy the inputs into alipayInfo and enable
 * the bind button only when it is full. A click checks the network, shows a confirm dialog, and
 * then calls ExchangeRequestHelper.bindAlipay2. Its callback shows a success dialog or a failure
 * dialog, and each step sends a Statistics event. onDestroy removes the watchers and cancels the
 * pending request by tag.
 */
package com.beltemex.exchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alneria.http.HttpRequestManager;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.seltarel.light2345.baseservice.view.dialog.OneButtonDialog;
import com.seltarel.light2345.baseservice.view.dialog.TwoButtonDialog;
import com.beltemex.R;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.User;
import com.beltemex.exchange.dialog.BindConfirmDialog;
import com.beltemex.exchange.bean.AlipayInfo;
import com.beltemex.exchange.request.ExchangeRequestHelper;

import java.util.HashMap;

/**
 * @Description 类描述：绑定支付宝
 */
@Route(path = "/pay/bindAliPay", extras = 1)
public class BindAlipayActivity extends BaseActivity {

    /**
     * Error code from the bind callback that selects the occupied-account title and its own
     * statistics location instead of the generic failure event.
     */
    private static final int ERROR_CODE_OCCUPIED = 10001;

    private EditText alipayNameInput;
    private EditText alipayIdInput;
    private CommonToolBar toolbar;
    private TextView bindButton;
    private LinearLayout unboundLayout;
    private LinearLayout boundLayout;
    private TextView boundAlipayIdView;
    private TextView warningHint;

    private ImageView alipayIcon;
    private TextView alipayNameView;
    private TextView alipayIdView;
    private TextView titleHint;
    private TextView hintView;
    private View alipayInfoLayout;
    private View inputDivider;

    /**
     * Holds the name and id typed so far. The watchers and showUnboundState use it without a null
     * check, so it must exist before any layout is shown.
     */
    private AlipayInfo alipayInfo;

    /**
     * Keeps the watchers from being added twice if showUnboundState runs again; otherwise each
     * edit would be handled twice.
     */
    private boolean listenersAttached = false;

    /**
     * A null activity makes this a no-op; both starters open the same screen, and startForResult
     * also passes the request code.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, BindAlipayActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void startForResult(Activity activity, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, BindAlipayActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alipay_bind;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        initView();
        toolbar.setOnBackClickListener(this::onBackPressed);
        // Must be created before loadBindState, because showUnboundState calls alipayInfo.clear().
        alipayInfo = new AlipayInfo();
        loadBindState();
    }

    private void initView(){
        alipayNameInput = findViewById(R.id.et_alipay_name);
        alipayIdInput = findViewById(R.id.et_alipay_id);
        toolbar = findViewById(R.id.toolbar_bind_alipay);
        bindButton = findViewById(R.id.btn_bind);
        unboundLayout = findViewById(R.id.ll_alipay_unbind);
        boundLayout = findViewById(R.id.ll_alipay_bound);
        boundAlipayIdView = findViewById(R.id.tv_bound_alipay_id);
        warningHint = findViewById(R.id.tv_warning_hint);
        alipayNameView = findViewById(R.id.tv_alipay_name);
        alipayIdView = findViewById(R.id.tv_alipay_id);
        alipayIcon = findViewById(R.id.iv_alipay_icon);
        titleHint = findViewById(R.id.tv_title_hint);
        hintView = findViewById(R.id.tv_hint);
        alipayInfoLayout = findViewById(R.id.tl_alipay_info);
        inputDivider = findViewById(R.id.line_et_space);
    }

    /**
     * 加载绑定状态信息
     */
    private void loadBindState() {
        UserService service = UserService.getInstance();
        User user = service.getUser();
        // A missing user or an empty stored id shows the input form. Otherwise the stored id is
        // shown as is, and an extra exposure event is sent with cashoutway=zfb.
        if (user == null || TextUtils.isEmpty(user.alipayId)) {
            showUnboundState();
        } else {
            showBoundState(user.alipayId);
            // 已绑定状态曝光
            HashMap<String, String> params = new HashMap<>();
            params.put("cashoutway","zfb");
            Statistics.create().module("grzx")
                    .page("zhyaq")
                    .location("txsqjg")
                    .sid("zfb")
                    .extendProp(params)
                    .event("bg")
                    .send();
        }
    }

    /**
     * 显示绑定状态
     */
    private void showBoundState(String alipayId) {
        // Each view is null-checked. Callers are loadBindState, which passes the stored id, and
        // the success dialog's cancel, which passes a masked id.
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.pay_bind_alipay_title));
        }

        if (boundAlipayIdView != null) {
            boundAlipayIdView.setText(alipayId);
        }

        if (unboundLayout != null) {
            unboundLayout.setVisibility(View.GONE);
        }

        if (boundLayout != null) {
            boundLayout.setVisibility(View.VISIBLE);
        }
        // 已绑定页面-曝光
        Statistics.create().module("tx")
                .page("txzfbzh")
                .event("bg")
                .send();
    }

    /**
     * 显示未绑定状态
     */
    private void showUnboundState() {
        // The watchers are attached before the fields are cleared below, so the clearing passes
        // through them and alipayInfo stays in step with the empty inputs.
        if (!listenersAttached) {
            if (alipayNameInput != null) {
                alipayNameInput.addTextChangedListener(nameWatcher);
            }
            if (alipayIdInput != null) {
                alipayIdInput.addTextChangedListener(idWatcher);
            }
            listenersAttached = true;
        }
        alipayInfo.clear();

        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.pay_unbind_alipay_title));
        }

        if (alipayNameInput != null) {
            alipayNameInput.setText("");
        }
        if (alipayIdInput != null) {
            alipayIdInput.setText("");
        }

        if (unboundLayout != null) {
            unboundLayout.setVisibility(View.VISIBLE);
        }

        if (boundLayout != null) {
            boundLayout.setVisibility(View.GONE);
        }

        // The listener is set again on every call. It returns early if the activity context is
        // gone, and shows a toast instead of the dialog when there is no network.
        if (bindButton != null) {
            bindButton.setOnClickListener(v -> {
                if (activityContext == null) {
                    return;
                }

                if (!NetworkUtils.isNetworkConnected(activityContext)) {
                    showShortToast(R.string.common_network_request_failed);
                    return;
                }
                showConfirmDialog();
            });
        }

        // 未绑定页面-曝光
        Statistics.create().module("tx")
                .page("zfbxxtx")
                .event("bg")
                .send();
    }

    private void showConfirmDialog() {
        // The click event is sent before the completeness check, so it is logged even when no
        // dialog follows.
        Statistics.create().module("tx")
                .page("zfbxxtx")
                .location("qr")
                .event("dj")
                .send();

        // Returns without a dialog unless both name and id are filled, as judged by
        // AlipayInfo.isNotFull.
        if (alipayInfo == null || alipayInfo.isNotFull()) {
            return;
        }
        BindConfirmDialog confirmDialog = new BindConfirmDialog(this);
        confirmDialog.setAccount(alipayInfo.getAlipayName(), alipayInfo.getAlipayId());
        confirmDialog.setCancelClickListener(v -> {
            Statistics.create().module("tx")
                    .page("zfbxxtx")
                    .location("qrbdtcqx")
                    .event("dj")
                    .send();
            confirmDialog.dismiss();
        });
        // Confirm starts the request, then dismisses; the loading state shown by submitBind covers
        // the wait.
        confirmDialog.setConfirmClickListener(v -> {
            Statistics.create().module("tx")
                    .page("zfbxxtx")
                    .location("qrbdtcqr")
                    .event("dj")
                    .send();
            submitBind();
            confirmDialog.dismiss();
        });
        confirmDialog.show();
        // 二次确认弹框-曝光
        Statistics.create().module("tx")
                .page("zfbxxtx")
                .location("qrbdtc")
                .event("bg")
                .send();

    }

    /**
     * 显示绑定成功的弹窗
     */
    private void showBindSuccessDialog() {

        // Success dialog: cancel switches this screen to the bound layout with a masked id, and
        // confirm routes to /exchange/activity and finishes this activity.
        TwoButtonDialog.create(this)
                .setTitleText(R.string.pay_bind_success)
                .setConfirmText(R.string.pay_goto_exchange)
                .setClickListener(new TwoButtonDialog.ClickListener() {
                    @Override
                    public void onCancel(TwoButtonDialog dialog) {
                        dialog.dismiss();
                        if (alipayInfo != null && !TextUtils.isEmpty(alipayInfo.getAlipayId())) {
                            // The id is masked first, so an 11-character id such as 12345678901 is
                            // shown as 123****8901.
                            showBoundState(maskAlipayId(alipayInfo.getAlipayId()));
                        }

                        // 绑定成功弹框-点击-取消提现
                        Statistics.create().module("tx")
                                .page("zfbxxtx")
                                .location("bdcgtcqx")
                                .event("dj")
                                .send();
                    }

                    @Override
                    public void onConfirm(TwoButtonDialog dialog) {

                        Statistics.create().module("tx")
                                .page("zfbxxtx")
                                .location("bdcgtcqtx")
                                .event("dj")
                                .send();

                        ARouterNavigator.getInstance().route(RouterRequest.builder()
                                .context(BindAlipayActivity.this)
                                .path("/exchange/activity")
                                .build());
                        finish();
                    }
                })
                .show();

        // 绑定成功弹框-曝光
        Statistics.create().module("tx")
                .page("zfbxxtx")
                .location("bdcgtc")
                .event("bg")
                .send();
    }

    /**
     * 显示绑定失败弹窗
     */
    private void showBindFailedDialog(int titleRes, int hintRes) {
        // Single-button dialog whose button only dismisses it, leaving the form filled so the user
        // can retry.
        OneButtonDialog.create(this)
                .setTitleText(titleRes)
                .setHint(hintRes)
                .setClickListener(dialog -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 请求支付宝绑定，输入框显示支付宝信息完整的情况下，点击绑定按钮
     */
    private void submitBind() {
        // Same completeness guard as the confirm dialog, since submitBind reads both fields next.
        if (alipayInfo == null || alipayInfo.isNotFull()) {
            return;
        }

        String alipayName = alipayInfo.getAlipayName();
        String alipayId = alipayInfo.getAlipayId();

        // Loading is shown here and dismissed in both callbacks, but only while the activity
        // context is still valid.
        showDefaultLoading();
        ExchangeRequestHelper.bindAlipay2(alipayId, alipayName, new ExchangeRequestHelper.BindAlipayCallback() {
            @Override
            public void onFailed(int errorCode) {
                // If the activity is gone, the failure is dropped without any dialog or
                // statistics.
                if(!ContextUtils.checkContext(activityContext)){
                    return;
                }
                dismissDialog();
                // The hint is the same for every failure; only the title changes for
                // ERROR_CODE_OCCUPIED.
                int hintRes = R.string.pay_bind_alipay_help_notice;
                int titleRes = R.string.pay_bind_alipay_failed;
                if (errorCode == ERROR_CODE_OCCUPIED){
                    titleRes = R.string.pay_bind_alipay_occupied;
                    Statistics.create().module("tx")
                            .page("zfbxxtx")
                            .location("zfbybbdtc")
                            .event("bg")
                            .send();
                }else {
                    // Other codes are reported as a string under "code", so failure reasons can be
                    // told apart in statistics.
                    HashMap<String,String> map=new HashMap<>();
                    map.put("code",""+errorCode);
                    Statistics.create().module("tx")
                            .page("zfbxxtx")
                            .location("bdsbtc")
                            .event("bg")
                            .extendProp(map)
                            .send();
                }
                showBindFailedDialog(titleRes, hintRes);
            }

            @Override
            public void onSuccess() {
                // The dialog needs a live activity, but the user info refresh below runs even if
                // the screen is gone.
                if(ContextUtils.checkContext(activityContext)){
                    dismissDialog();
                    showBindSuccessDialog();
                }
                //绑定支付宝成功后，刷新一次abtest
                LoginServiceProxy.refreshUserInfo();
            }
        });
    }

    /**
     * 输入内容 监听
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A null Editable counts as empty. The button state is recomputed from both fields on
            // every edit, so clearing either one disables it.
            alipayInfo.setAlipayName(s != null ? s.toString() : "");
            if (alipayInfo.isNotFull()) {
                setViewEnabled(bindButton, false);
            } else {
                setViewEnabled(bindButton, true);
            }
        }
    };

    private TextWatcher idWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mirror of nameWatcher for the id field; both must update the same alipayInfo for
            // isNotFull to see the full pair.
            alipayInfo.setAlipayId(s != null ? s.toString() : "");
            if (alipayInfo.isNotFull()) {
                setViewEnabled(bindButton, false);
            } else {
                setViewEnabled(bindButton, true);
            }
        }
    };

    /**
     * 设置 View 是否有效
     */
    public void setViewEnabled(TextView view, boolean enabled) {
        // No null check, so callers must pass a view that exists.
        view.setEnabled(enabled);
    }


    /**
     * 脱敏处理
     */
    private String maskAlipayId(String alipayAccountId) {
        // Empty input gives "". An id containing "@" is returned unchanged. An id of exactly 11
        // characters keeps its first 3 and last 4 characters around four asterisks. Any other
        // length is returned unchanged.
        if (TextUtils.isEmpty(alipayAccountId)) {
            return "";
        }
        if (alipayAccountId.contains("@")) {
            return alipayAccountId;
        }
        if (alipayAccountId.length() == 11) {
            return alipayAccountId.substring(0, 3) + "****" + alipayAccountId.substring(7, 11);
        }
        return alipayAccountId;
    }

    @Override
    protected void onDestroy() {
        // Detaches the watchers so they no longer update alipayInfo or the button after
        // destruction.
        if (alipayNameInput != null) {
            alipayNameInput.removeTextChangedListener(nameWatcher);
        }
        if (alipayIdInput != null) {
            alipayIdInput.removeTextChangedListener(idWatcher);
        }
        // Cancels any request still pending in the shared HttpRequestManager under this tag before
        // the activity is torn down.
        HttpRequestManager.getInstance().cancel("TAG_REQUEST_BIND_ALIPAY");
        super.onDestroy();
    }
}
