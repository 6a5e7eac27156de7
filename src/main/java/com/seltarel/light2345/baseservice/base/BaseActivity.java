/*
 * Base activity that wires router parameters, status-bar styling, a loading dialog and a message
 * handler into the activity lifecycle. onCreate injects parameters and then, unless a subclass
 * opts out, calls dispatchServiceCreate, records itself with BaseApplicationLike, sets up
 * ImmersionBar, inflates getLayoutId() and hands off to initView2. Messages and runnables all go
 * through one ActivityHandler, which forwards messages to handleMessage2. onDestroy undoes the
 * setup: it removes the activity from ActivityStack, tears down the status bar and dismisses any
 * loading dialog.
 */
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

public abstract class BaseActivity extends FragmentActivity {

    private boolean statusBarDarkFont;

    /**
     * Optional custom status-bar placeholder that this class never assigns, so hideStatusBarView,
     * showStatusBarView and setStatusBarColor leave it alone while it stays null.
     */
    protected View statusBarView;
    protected LoadingDialog loadingDialog;
    /**
     * Created with the instance and holding this activity only weakly, so queued messages do not
     * keep it alive.
     */
    protected ActivityHandler handler = new ActivityHandler(this);
    protected Context activityContext;
    private ImmersionBar immersionBar;

    protected void dispatchServiceCreate(Bundle savedInstanceState) {
        RegistrationProvider.create(this, savedInstanceState);
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注入页面内参数
        ARouter.getInstance().inject(this);
        // Returning false from shouldInitImmersionBar skips all setup below, including
        // setContentView and initView2, not just the status bar; only router injection and the
        // ActivityStack push still happen.
        if (shouldInitImmersionBar()) {
            dispatchServiceCreate(savedInstanceState);
            // Relies on BaseApplicationLike.onCreate having already run, because getInstance is
            // null until then.
            BaseApplicationLike.getInstance().setOnCreateActivity(this);
            // Immersion Bar
            immersionBar = ImmersionBar.with(this);
            // Dark status-bar font is the starting default; applyStatusBarFont reapplies this same
            // setting when statusBarDarkFont is true.
            immersionBar.keyboardMode(0);
            immersionBar.statusBarDarkFont(true, 0.2f);
            immersionBar.init();
            // Subclasses that build their own view hierarchy return false, and getLayoutId is then
            // never called.
            if (shouldSetContentView()) {
                setContentView(getLayoutId());
            }
            activityContext = this;
            // Called last, after the content view exists, so subclasses can look up views here.
            initView2(savedInstanceState);
        }
        // Runs on both paths, so every instance is tracked and the removal in onDestroy always has
        // a matching add.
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

    protected abstract void initView2(@Nullable Bundle savedInstanceState);

    protected void handleMessage2(Message msg) {}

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
        // Skips finishing or destroyed activities, and activities that took the opt-out path and
        // never built an ImmersionBar.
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

        // On Flyme 4 or later with API 23 and above, an extra vendor call makes the status-bar
        // icons follow the same dark or light choice.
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
        // Collapses the view to zero height while keeping full width, so it takes no vertical
        // space.
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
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
        // Any Throwable from super.onDestroy is swallowed so the ImmersionBar reset, the destroy
        // call and the dialog dismissal below still run.
        try {
            super.onDestroy();
        } catch (Throwable e) {}
        ImmersionBarHelper.reset(this);

        if (immersionBar != null) {
            immersionBar.destroy();
        }
        dismissDialog();
    }

    protected void sendEmptyMessage(int what) {
        sendMessageWithBundle(what, null);
    }
    protected void sendMessageWithBundle(int what, Bundle data) {
        sendMessage(what, data, 0);
    }
    protected void sendMessageDelayed(int what, long delayMillis) {
        sendMessage(what, null, delayMillis);
    }
    protected void sendMessage(int what, Bundle data, long delayMillis) {
        Message message = new Message();
        message.what = what;
        message.setData(data);
        // A delay of zero or less sends immediately; for example sendMessageDelayed(5, 0) goes
        // through handler.sendMessage, not sendMessageDelayed.
        if (delayMillis > 0) {
            handler.sendMessageDelayed(message, delayMillis);
        } else {
            handler.sendMessage(message);
        }
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // Null runnables are ignored; a delay of zero or less posts immediately, which is how
        // post() works by passing 0.
        if (runnable == null) {
            return;
        }
        if (delayMillis > 0) {
            handler.postDelayed(runnable, delayMillis);
        } else {
            handler.post(runnable);
        }
    }
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public void showShortToast(String message) {
        ToastUtils.showToast(this, message);
    }

    public void showShortToast(int resId) {
        showShortToast(this.getString(resId));
    }

    public void showLongToast(String message) {
        ToastUtils.showLong(this, message);
    }

    public void showLongToast(int resId) {
        showLongToast(this.getString(resId));
    }
    protected void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public void setStatusBarColor(@NonNull String colorCode, boolean bBlackFont) {
        // Null or empty codes are ignored. If statusBarView is set, a code that Color.parseColor
        // cannot read throws IllegalArgumentException, which is caught and printed, and the font
        // call after it is skipped too.
        if (TextUtils.isEmpty(colorCode)) {
            return;
        }
        try {
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(Color.parseColor(colorCode));
            }
            ImmersionBarHelper.setStatusBarDarkFont(this, bBlackFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCancelableDefaultLoading(boolean cancelable) {
        showLoadingWithCancel(null, cancelable);
    }

    public void showLoadingRes(@StringRes int resId) {
        showLoading(this.getString(resId));
    }

    public void showLoading(String message) {
        showLoadingWithCancel(message, false);
    }

    public void showLoadingWithCancel(String message, boolean cancelable) {
        showLoadingDialog(message, cancelable, true);
    }

    public void showLoadingDialog(String message, boolean cancelable, boolean showMessage) {
        showLoadingDialogWithListener(message, cancelable, showMessage, null);
    }

    public void showLoadingDialogWithListener(String message, boolean cancelable, boolean showMessage,
                                              DialogInterface.OnCancelListener cancelListener) {
        // Every public show-loading variant ends here with window type 2; only
        // showLoadingDialogInternal lets a caller pick another type.
        showLoadingDialogInternal(message, cancelable, showMessage, 2, cancelListener);
    }

    public void showLoadingDialogInternal(String message, boolean cancelable, boolean showMessage, int windowType, DialogInterface.OnCancelListener cancelListener) {
        KeyboardUtils.hideSoftInput(this);
        // Keeps at most one loading dialog: any previous one is dismissed and dropped before the
        // new one replaces it, so repeated calls do not stack dialogs.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        loadingDialog = LoadingDialog.createWithWindowType(this, windowType);
        loadingDialog.setMessage(message, showMessage);
        // cancelable controls both back-key cancel and touch-outside cancel.
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);

        if (cancelListener != null) {
            loadingDialog.setOnCancelListener(cancelListener);
        }
        loadingDialog.show();
    }

    public void showDefaultLoading() {
        showLoading(null);
    }

    /**
     * Dismisses at once, unlike dismissLoading, and keeps the dialog object; a later show call
     * replaces it.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        // Waits a fixed 500 ms before dismissing, using the shared handler.
        dismissLoadingDelayed(500L);
    }

    public void dismissLoadingDelayed(long delayMillis) {
        // The runnable reads loadingDialog when it runs, not when it is posted, so a dialog shown
        // during the delay is the one that gets closed; for example, dismissLoading() followed by
        // showLoading within 500 ms closes the new dialog.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

        }, delayMillis);
    }

    public boolean isActivityDestroyed() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    public boolean isContextUnavailable() {
        return !ContextUtils.checkContext(this);
    }

    /**
     * Static so the handler holds no implicit reference to the outer activity; together with the
     * weak reference, this lets a destroyed activity be collected while messages are still queued,
     * and those messages are then dropped.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<BaseActivity> activityRef;

        ActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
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
