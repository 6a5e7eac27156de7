package com.seltarel.light2345.baseservice.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alneria.util.ImmersionBarHelper;
import com.alneria.util.ScreenUtils;
import com.alneria.util.ToastUtils;
import com.gyf.barlibrary.FlymeOSStatusBarFontUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OSUtils;
import com.zensanor.commonlib.utils.ContextUtils;
import com.alneria.util.KeyboardUtils;
import com.seltarel.light2345.baseservice.service.RegistrationProvider;
import com.seltarel.light2345.baseservice.utils.ActivityStack;
import com.seltarel.light2345.baseservice.view.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * Base screen. With the default hooks, onCreate injects router parameters, sets up the immersion
 * bar, inflates getLayoutId() and calls initView2. Every instance is tracked in ActivityStack
 * until onDestroy, whether or not that setup ran.
 */
public abstract class BaseActivity extends FragmentActivity {

    private boolean statusBarDarkFont;

    protected View statusBarView;
    protected LoadingDialog loadingDialog;
    /**
     * The handler is created with the activity, so it binds to the looper of the constructing
     * thread, normally the main thread.
     */
    protected ActivityHandler handler = new ActivityHandler(this);
    protected Context activityContext;
    private ImmersionBar immersionBar;

    protected void dispatchServiceCreate(Bundle arg0) {
        RegistrationProvider.create(this, arg0);
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        // 注入页面内参数
        ARouter.getInstance().inject(this);
        // Returning false skips the service dispatch, immersion bar, content view and initView2.
        // In that case activityContext stays null and applyStatusBarFont does nothing.
        if (shouldInitImmersionBar()) {
            dispatchServiceCreate(arg0);
            // Needs BaseApplicationLike.onCreate to have run, because getInstance() returns null
            // until then.
            BaseApplicationLike.getInstance().setOnCreateActivity(this);
            // Immersion Bar
            immersionBar = ImmersionBar.with(this);
            immersionBar.keyboardMode(0);
            immersionBar.statusBarDarkFont(true, 0.2f);
            immersionBar.init();
            // Subclasses that return false must set their own content view.
            if (shouldSetContentView()) {
                setContentView(getLayoutId());
            }
            activityContext = this;
            initView2(arg0);
        }
        ActivityStack.getInstance().addActivity(this);
    }

    public boolean shouldInitImmersionBar() {
        return true;
    }

    protected boolean shouldSetContentView() {
        return true;
    }

    protected abstract @LayoutRes
    int getLayoutId();

    protected abstract void initView2(@Nullable Bundle arg0);

    protected void handleMessage2(Message arg0) {}

    /**
     * 设置状态栏是否使用黑色字体，调用 applyStatusBarFont 后生效
     *
     * @param bBlackFont true 为黑色字体
     */
    public void setStatusBarDarkFont(boolean bBlackFont) {
        statusBarDarkFont = bBlackFont;
    }

    protected boolean isFullScreenModeInternal() {
        return false;
    }

    /**
     * 根据设置更新状态栏字体颜色
     */
    @CallSuper
    public void applyStatusBarFont() {
        if (isActivityDestroyed()) {
            return;
        }
        if (immersionBar == null) {
            return;
        }
        boolean darkFont;

        if (statusBarDarkFont) {
            // 如果是黑色字体的话，则改成黑色字体
            immersionBar.statusBarDarkFont(true, 0.2f);
            darkFont = true;
        } else {
            // 恢复成白色字体
            immersionBar.statusBarDarkFont(false);
            darkFont = false;
        }
        immersionBar.init();

        // On Flyme 4 or later with API 23+, the icon color is also set through the Flyme helper
        // after the generic call.
        if (OSUtils.isFlymeOS4Later() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(this, darkFont);
        }
    }

    /**
     * 隐藏自定义状态栏
     */
    protected void hideStatusBarView() {
        if (statusBarView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A height of 0 collapses the view but keeps it in the layout. showStatusBarView restores
        // the system status bar height.
        lp.height = 0;
        statusBarView.setLayoutParams(lp);
    }

    /**
     * 显示自定义状态栏
     */
    protected void showStatusBarView() {
        if (statusBarView == null) {
            return;
        }
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = statusBarHeight;
        statusBarView.setLayoutParams(lp);
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        // The teardown below still runs if the framework onDestroy throws.
        try {
            super.onDestroy();
        } catch (Throwable e) {}
        ImmersionBarHelper.reset(this);

        if (immersionBar != null) {
            immersionBar.destroy();
        }
        dismissDialog();
    }

    protected void sendEmptyMessage(int arg0) {
        sendMessageWithBundle(arg0, null);
    }
    protected void sendMessageWithBundle(int arg0, Bundle arg1) {
        sendMessage(arg0, arg1, 0);
    }
    protected void sendMessageDelayed(int arg0, long arg1) {
        sendMessage(arg0, null, arg1);
    }
    protected void sendMessage(int arg0, Bundle arg1, long arg2) {
        Message message = new Message();
        message.what = arg0;
        message.setData(arg1);
        // A zero or negative delay sends the message at once.
        if (arg2 > 0) {
            handler.sendMessageDelayed(message, arg2);
        } else {
            handler.sendMessage(message);
        }
    }

    public void post(Runnable arg0) {
        postDelayed(arg0, 0L);
    }

    public void postDelayed(Runnable arg0, long arg1) {
        // Null runnables are ignored. A delay of zero or less posts at once.
        if (arg0 == null) {
            return;
        }
        if (arg1 > 0) {
            handler.postDelayed(arg0, arg1);
        } else {
            handler.post(arg0);
        }
    }
    public void removeCallbacks(Runnable arg0) {
        handler.removeCallbacks(arg0);
    }

    public void showShortToast(String arg0) {
        ToastUtils.showToast(this, arg0);
    }

    public void showShortToast(int arg0) {
        showShortToast(this.getString(arg0));
    }

    public void showLongToast(String arg0) {
        ToastUtils.showLong(this, arg0);
    }

    public void showLongToast(int arg0) {
        showLongToast(this.getString(arg0));
    }
    protected void removeMessages(int arg0) {
        handler.removeMessages(arg0);
    }

    public void setStatusBarColor(@NonNull String colorCode, boolean bBlackFont) {
        if (TextUtils.isEmpty(colorCode)) {
            return;
        }
        // Color.parseColor throws on strings it cannot parse. The catch then also skips the font
        // change.
        try {
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(Color.parseColor(colorCode));
            }
            ImmersionBarHelper.setStatusBarDarkFont(this, bBlackFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCancelableDefaultLoading(boolean arg0) {
        showLoadingWithCancel(null, arg0);
    }

    public void showLoadingRes(@StringRes int arg0) {
        showLoading(this.getString(arg0));
    }

    public void showLoading(String arg0) {
        showLoadingWithCancel(arg0, false);
    }

    public void showLoadingWithCancel(String arg0, boolean arg1) {
        showLoadingDialog(arg0, arg1, true);
    }

    public void showLoadingDialog(String arg0, boolean arg1, boolean arg2) {
        showLoadingDialogWithListener(arg0, arg1, arg2, null);
    }

    public void showLoadingDialogWithListener(String arg0, boolean arg1, boolean arg2,
                                              DialogInterface.OnCancelListener arg3) {
        showLoadingDialogInternal(arg0, arg1, arg2, 2, arg3);
    }

    public void showLoadingDialogInternal(String arg0, boolean arg1, boolean arg2, int arg3, DialogInterface.OnCancelListener arg4) {
        KeyboardUtils.hideSoftInput(this);
        // Only one loading dialog is kept: the previous one is dismissed and dropped before a new
        // one is built.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // The window type comes from the caller, and showLoadingDialogWithListener always passes
        // 2.
        loadingDialog = LoadingDialog.createWithWindowType(this, arg3);
        loadingDialog.setMessage(arg0, arg2);
        // arg1 controls both back-key cancel and touch-outside cancel.
        loadingDialog.setCancelable(arg1);
        loadingDialog.setCanceledOnTouchOutside(arg1);

        if (arg4 != null) {
            loadingDialog.setOnCancelListener(arg4);
        }
        loadingDialog.show();
    }

    public void showDefaultLoading() {
        showLoading(null);
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        dismissLoadingDelayed(500L);
    }

    public void dismissLoadingDelayed(long arg0) {
        // The check runs when the delay ends, so it closes whatever dialog is current then,
        // including one shown after this call.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

        }, arg0);
    }

    public boolean isActivityDestroyed() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    public boolean isContextUnavailable() {
        return !ContextUtils.checkContext(this);
    }

    private static class ActivityHandler extends Handler {

        /**
         * Only a weak reference is held, so queued messages do not keep the activity alive.
         * Messages that arrive after it has been collected are dropped.
         */
        private final WeakReference<BaseActivity> activityRef;

        ActivityHandler(BaseActivity arg0) {
            activityRef = new WeakReference<BaseActivity>(arg0);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMessage2(msg);
            }
        }

    }

}
