/*
 * Hosts web games in GameFragments inside a portrait-locked activity, with an optional horizontal
 * "series" list for switching between games. onCreate runs a fixed sequence of steps: initGameSdk,
 * window flags, setContentView(getLayoutId()), initExtras, then the title bar or back buttons,
 * view lookups, initView, loadCookie and initData, so subclass hooks see the state left by earlier
 * steps. loadGameFragment places each game in one of up to three tagged fragment slots (keep,
 * common, pre), hiding the current fragment and creating, replacing or reusing the target.
 * SeriesGameLoader fills the series list by calling back the IBaseGameView methods (wait, error,
 * updateUiForServer), and list clicks or openGame come back through selectSeriesGame to
 * loadGameFragment. Back presses go to the current fragment first, then to an exit confirmation
 * when the user counts as logged in.
 */
package com.galdetix.gamezonesdk.game.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetix.ads.listener.NativeCoinDialogListener;
import com.galdetix.ads.service.MobadsService;
import com.galdetix.gamezonesdk.Constants;
import com.galdetix.gamezonesdk.GameSdkManager;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.bean.DeviceInfo;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.SeriesInfo;
import com.galdetix.gamezonesdk.bean.UIConfig;
import com.galdetix.gamezonesdk.game.DeviceInfoCallback;
import com.galdetix.gamezonesdk.game.IBaseGameView;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.adapter.SeriesGameListAdapter;
import com.galdetix.gamezonesdk.game.presenter.SeriesGameLoader;
import com.galdetix.gamezonesdk.game.dialog.TwoButtonDialog;
import com.galdetix.gamezonesdk.game.js.CoinDialogJsBridge;
import com.galdetix.gamezonesdk.util.CookieUtil;
import com.galdetix.gamezonesdk.util.DensityUtils;
import com.galdetix.gamezonesdk.util.DisplayUtil;
import com.galdetix.gamezonesdk.util.PrefsUtil;
import com.galdetix.gamezonesdk.util.SchemeRouter;
import com.galdetix.gamezonesdk.util.StatUtil;
import com.galdetix.gamezonesdk.util.StatusBarUtil;
import com.galdetix.gamezonesdk.util.SwitchUtil;
import com.galdetix.gamezonesdk.util.UrlUtil;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses fill the abstract hooks and set the protected flags. fullScreen and statusBarCover
 * take effect on the window only if set in initGameSdk, because onCreate reads them before
 * initExtras; showTitleBar, backStyle and immersiveStatusBar are read after initExtras, so either
 * hook may set them.
 */
public abstract class BaseGameActivity extends FragmentActivity
        implements SeriesGameListAdapter.OnSeriesGameClickCallback, IBaseGameView {

    /**
     * Extra keys for subclasses to read their intent or bundle values; this class does not read
     * them itself.
     */
    protected static final String KEY_BACK_STYLE = "key_back_style";
    protected static final String KEY_FULL_SCREEN = "key_full_screen";
    protected static final String KEY_SHOW_TITLE_BAR = "key_show_title_bar";
    protected static final String KEY_STATUS_BAR_COVER = "key_status_bar_cover";
    protected static final String KEY_DEEP_STATUS_BAR_COLOR = "key_deep_status_bar_color";
    protected static final String KEY_JSON_DATA = "key_json_data";

    /**
     * 游戏已登录标识
     */
    protected static final String LOGGED_IN_FLAG = "1";
    /**
     * 游戏未执行登录标识
     */
    protected static final String LOGGED_OUT_FLAG = "0";

    /**
     * 游戏Cookie的key
     */
    protected static final String COOKIE_KEY = "I";
    /**
     * 渠道值的key
     */
    protected static final String CHANNEL_CODE_KEY = "channelc";

    /**
     * Slot for ordinary games; it is also the starting value of currentFragmentTag.
     */
    private static final String TAG_COMMON_FRAGMENT = "tag_common_fragment";
    /**
     * 标识游戏是否从连连看中打开
     */
    private static final String KEY_IS_SERIES_GAME = "isSeriesGame";

    /**
     * 用户ID
     */
    protected static final String USER_ID_KEY = "ukid";
    /**
     * Slot for the resident game (residentGameCode); loadGameFragment only shows it and never
     * replaces or updates it.
     */
    private static final String TAG_KEEP_FRAGMENT = "tag_keep_fragment";
    /**
     * Second game slot, used only when multiFragmentMode is on.
     */
    private static final String TAG_PRE_FRAGMENT = "tag_pre_fragment";
    protected boolean exitOnBack;
    /**
     * 1 shows the top-left back button, 2 shows the right one, any other value hides both; used
     * only in full-screen mode.
     */
    protected int backStyle = 0;
    /**
     * Chooses back buttons over the title bar, adds FLAG_FULLSCREEN, turns off updateTitle and
     * sets the series list's top margin.
     */
    protected boolean fullScreen = true;
    protected boolean showTitleBar;
    protected boolean statusBarCover;
    /**
     * When false, isUserLoggedIn is always false: the series list stays hidden and back finishes
     * without a confirmation.
     */
    protected boolean requireLogin;
    /**
     * When false, setupTitleBar adds a status bar cover, which happens only in non-full-screen
     * mode.
     */
    protected boolean immersiveStatusBar;
    /**
     * Lets preloadGame add a fragment to the preload container.
     */
    protected boolean preloadEnabled;
    /**
     * 是否多窗口模式，最多允许两个Fragment
     */
    protected boolean multiFragmentMode;
    /**
     * When true, switching series games waits for the user to confirm in a dialog.
     */
    protected boolean showSwitchDialog;
    protected View rootView;
    protected TextView titleView;
    /**
     * The GameFragment currently shown; back presses go to it first, and loadGameFragment hides it
     * before showing another.
     */
    protected GameFragment currentFragment;
    /**
     * An empty value makes isUserLoggedIn return false; it is also the address the series loader
     * requests.
     */
    protected String pageUrl = "";
    /**
     * Filled once, from the first item marked resident in updateUiForServer; a game with this code
     * goes to the keep slot.
     */
    protected String residentGameCode = "";
    protected String selectedGameCode = "";
    /**
     * Fetched lazily by both preloadGame and loadGameFragment, whichever runs first.
     */
    private FragmentManager fragmentManager;
    /**
     * Slot used by the last loadGameFragment call; in multi-fragment mode it decides which slot
     * the next new game takes.
     */
    private String currentFragmentTag = TAG_COMMON_FRAGMENT;
    /**
     * Raw login cookie; loadCookie fills it only while it is empty, so it is read at most once per
     * activity.
     */
    private String cookie = "";
    /**
     * CookieUtil-encoded form of cookie; buildGameUrl sends this value, not the raw one.
     */
    private String encodedCookie = "";
    /** 普通模式下的游戏编号，对应 TAG_COMMON_FRAGMENT */
    private String commonGameCode = "";
    /** 预载模式下的游戏编号，对应 TAG_PRE_FRAGMENT */
    private String preGameCode = "";
    private FrameLayout seriesLayout;
    private RecyclerView seriesRecyclerView;
    private View seriesErrorView;
    private View seriesWaitLayout;
    private ImageView seriesWaitIcon;
    private View seriesBackView;
    private SeriesGameListAdapter seriesAdapter;
    private SeriesGameLoader seriesGameLoader;
    /**
     * Caps the series list width in layoutSeriesList; falls back to 360dp when DisplayUtil reports
     * 0.
     */
    private int screenHeight;

    /**
     * Runs in onCreate after super.onCreate and SDK initialisation, but before window flags and
     * setContentView.
     */
    protected abstract void initGameSdk();

    /**
     * @return 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 取值
     */
    protected abstract void initExtras(Bundle savedInstanceState);

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化data
     */
    protected abstract void initData();

    /**
     * 判断切换游戏时是否需要弹窗提示
     */
    private boolean confirmSwitchGame(SeriesInfo info) {
        // The assignment inside the condition copies showSwitchDialog, so a true result means a
        // dialog was shown and the caller must not switch. The switch then happens only in
        // onConfirm, and cancelling keeps the current game.
        boolean isConfirm = false;
        if (isConfirm = showSwitchDialog) {
            TwoButtonDialog.create(this)
                    .setTitleText(DensityUtils.getString(R.string.game_sdk_switch_game_title))
                    .setContentText(DensityUtils.getString(R.string.game_sdk_switch_game_content))
                    .setCancelText(DensityUtils.getString(R.string.game_sdk_cancel))
                    .setConfirmText(DensityUtils.getString(R.string.game_sdk_confirm))
                    .setClickListener(new TwoButtonDialog.ClickListener() {
                        @Override
                        public void onCancel(TwoButtonDialog dialog) {

                        }

                        @Override
                        public void onConfirm(TwoButtonDialog dialog) {
                            // The dialog is the only path to the switch in confirm mode.
                            selectSeriesGame(info);
                        }
                    }).show();
        }
        return isConfirm;
    }

    /**
     * 加载可见区域外的游戏预览页面
     */
    private void preloadGame() {
        // preloadGame can run before loadGameFragment has fetched the manager.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // Skips the add when the preload container already holds a fragment, so repeated
        // layoutSeriesList calls add at most one preload page.
        if (preloadEnabled && fragmentManager != null && fragmentManager.findFragmentById(R.id.fl_webview_preload) == null) {
            String url = Constants.Url.PRELOAD_URL;
            // Built from the URL alone, with no game code, unlike the fragments loadGameFragment
            // creates.
            GameFragment preFragment = GameFragment.newInstance(url);
            fragmentManager
                    .beginTransaction()
                    .add(R.id.fl_webview_preload, preFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 页面跳转处理回退至native
     */
    private void handleBack() {
        // A true result from the fragment means it consumed the press, so the activity stays open.
        if (currentFragment != null && currentFragment.handleBack(false)) {
            return;
        }
        // Users who count as logged in must confirm before leaving; all others leave at once.
        if (isUserLoggedIn()) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    /**
     * Needs seriesAdapter, which only layoutSeriesList creates; before that, a series selection
     * does nothing.
     */
    private void selectSeriesGame(SeriesInfo info) {
        if (seriesAdapter != null && info != null) {
            selectedGameCode = info.gameCode;
            seriesAdapter.setSelectedGameCode(selectedGameCode);
            // A full refresh redraws every item so the highlight moves to the new game.
            seriesAdapter.notifyDataSetChanged();
            // 加载目标游戏
            loadGameFragment(buildGameUrl(info.link), info.gameCode);
        }
    }

    /**
     * 初始化标题栏
     */
    private void setupTitleBar(ViewGroup titleBar) {
        // Some layouts have no title bar.
        if (titleBar == null) {
            return;
        }
        // 非沉浸式状态栏时添加状态栏遮罩
        if (!immersiveStatusBar) {
            // The cover goes on the activity root view, whether or not the title bar itself is
            // shown.
            StatusBarUtil.addStatusBarCover(findViewById(R.id.game_sdk_root_activity));
        }
        if (!showTitleBar) {
            titleBar.setVisibility(View.GONE);
        } else {
            // A colour of 0 or a null drawable in UIConfig keeps the layout's default look.
            final UIConfig uiConfig = GameSDKConfig.getUiConfig();
            titleBar.setVisibility(View.VISIBLE);
            titleView = findViewById(R.id.game_sdk_title);
            ImageView backIcon = findViewById(R.id.game_sdk_ivBack);
            if (uiConfig != null) {
                if (uiConfig.getBackgroundColor() != 0) {
                    titleBar.setBackgroundColor(uiConfig.getBackgroundColor());
                }
                if (titleView != null && uiConfig.getTitleTextColor() != 0) {
                    titleView.setTextColor(uiConfig.getTitleTextColor());
                }
                if (backIcon != null && uiConfig.getBackDrawable() != null) {
                    backIcon.setImageDrawable(uiConfig.getBackDrawable());
                }
            }
            // The title-bar back icon follows the same back path as the system back key.
            if (backIcon != null) {
                backIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack();
                    }
                });
            }
        }
    }

    /**
     * 是否已经登录
     */
    private boolean isUserLoggedIn() {
        // All three checks must pass: login required, a page URL present, and a login callback
        // that reports true; if any fails, the result is false.
        if (!requireLogin) {
            return false;
        }
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        LoginCallback loginCallback = GameSdkManager.getLoginCallback();
        if (loginCallback != null) {
            return loginCallback.isLogin();
        }
        return false;
    }

    /**
     * In full-screen mode the title bar is always hidden. Both back buttons must exist in the
     * layout, otherwise neither is touched.
     */
    private void setupBackButtons(ViewGroup titleBar) {
        if (titleBar == null) {
            return;
        }
        ImageView backBtn = findViewById(R.id.game_sdk_ivBack_right);
        ImageView backBtnTopLeft = findViewById(R.id.game_sdk_ivBack_left);
        titleBar.setVisibility(View.GONE);
        if (backBtn == null || backBtnTopLeft == null) {
            return;
        }
        // Only the chosen button gets a click listener; the other is hidden.
        if (backStyle == 1) {
            backBtnTopLeft.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            backBtnTopLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBack();
                }
            });
        } else if (backStyle == 2) {
            backBtn.setVisibility(View.VISIBLE);
            backBtnTopLeft.setVisibility(View.GONE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBack();
                }
            });
        } else {
            backBtnTopLeft.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only confirming finishes the activity; cancelling leaves the game running.
     */
    private void showExitConfirm() {
        TwoButtonDialog.create(this)
                .setTitleText(DensityUtils.getString(R.string.game_sdk_exit_game_title))
                .setContentText(DensityUtils.getString(R.string.game_sdk_exit_game_content))
                .setCancelText(DensityUtils.getString(R.string.game_sdk_cancel))
                .setConfirmText(DensityUtils.getString(R.string.game_sdk_confirm))
                .setClickListener(new TwoButtonDialog.ClickListener() {
                    @Override
                    public void onCancel(TwoButtonDialog dialog) {

                    }

                    @Override
                    public void onConfirm(TwoButtonDialog dialog) {
                        finish();
                    }
                }).show();
    }

    /**
     * An empty code never matches, so until residentGameCode is set no game uses the keep slot.
     */
    protected boolean isCurrentGame(String gameCode) {
        return !TextUtils.isEmpty(gameCode) && gameCode.equals(residentGameCode);
    }

    /**
     * 连连看子游戏选拔布局的显示与隐藏
     */
    public void setSeriesVisible(boolean visible) {
        // With the switch off, the series layout keeps its current visibility.
        if (!SwitchUtil.isEnabled(this)) {
            return;
        }
        if (seriesLayout != null) {
            // When the user is not logged in the call changes nothing, so the GONE set by
            // layoutSeriesList stays in place.
            if (isUserLoggedIn()) {
                seriesLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    protected String getCookie() {
        return cookie;
    }

    /**
     * 供游戏内部直接调用，打开其他游戏应用
     */
    public void openGame(String gameCode, int isForceLogin, String extraData, String uiData) {
        // Empty codes are ignored, as is every call while SwitchUtil reports the feature off.
        if (TextUtils.isEmpty(gameCode)) {
            return;
        }
        if (!SwitchUtil.isEnabled(this)) {
            return;
        }
        boolean isOperation = false;
        // 目标游戏在连连看列表中时直接切换
        if (seriesAdapter != null) {
            SeriesInfo targetSeriesInfo = null;
            List<SeriesInfo> items = seriesAdapter.getItems();
            if (items != null && items.size() > 0) {
                for (SeriesInfo seriesInfo : items) {
                    if (seriesInfo != null && gameCode.equals(seriesInfo.gameCode)) {
                        targetSeriesInfo = seriesInfo;
                        break;
                    }
                }
            }
            if (targetSeriesInfo != null) {
                isOperation = true;
                selectSeriesGame(targetSeriesInfo);
            }
        }
        if (!isOperation) {
            // Otherwise a deep link is built under this app's package and handed to SchemeRouter.
            // Example: gameCode "abc", isForceLogin 1, empty extraData and uiData gives parameters
            // gameCode=abc and isForceLogin=1 only.
            String deepLinkUrl = "game://" + GameSdkManager.getContext().getPackageName() + "/deeplink?";
            deepLinkUrl = UrlUtil.appendParam(deepLinkUrl, "gameCode", gameCode);
            if (!TextUtils.isEmpty(extraData)) {
                deepLinkUrl = UrlUtil.appendParam(deepLinkUrl, "extraData", extraData);
            }
            if (!TextUtils.isEmpty(uiData)) {
                deepLinkUrl = UrlUtil.appendParam(deepLinkUrl, "uiData", uiData);
            }

            // A negative isForceLogin leaves the parameter out.
            if (isForceLogin >= 0) {
                deepLinkUrl = UrlUtil.appendParam(deepLinkUrl, "isForceLogin", "" + isForceLogin);
            }
            // The activity finishes only if routing succeeded; otherwise the current game stays
            // open.
            boolean startSuccess = SchemeRouter.route(this, deepLinkUrl);
            if (startSuccess) {
                finish();
            }
        }
    }

    /**
     * 判断接口返回标题是否为原始标题
     */
    protected boolean isPlainTitle(String title) {
        return !TextUtils.isEmpty(title) && !title.startsWith("http") && !title.startsWith("game") && !title.startsWith("mobads") && !title.startsWith("magic2345");
    }

    /**
     * 加载或切换游戏页面
     */
    protected void loadGameFragment(String url, String gameCode) {
        // Null inputs become empty so the later appendParam and equals calls get strings.
        if (url == null) {
            url = "";
        }
        if (gameCode == null) {
            gameCode = "";
        }
        // isSeriesGame 是否连连看中打开的该游戏
        url = UrlUtil.appendParam(url, KEY_IS_SERIES_GAME, isUserLoggedIn() ? LOGGED_IN_FLAG : LOGGED_OUT_FLAG);

        // Slot choice in multi-fragment mode alternates. From the common slot, a new game "B"
        // takes the pre slot (preGameCode=B, commonGameCode cleared); a following new game "C"
        // takes the common slot (commonGameCode=C, preGameCode cleared). A code already recorded
        // for a slot returns to that slot.
        String tag;
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (isCurrentGame(gameCode)) {
            tag = TAG_KEEP_FRAGMENT;
        } else if (multiFragmentMode) {
            // 双窗口模式下，“普通游戏”与“预载游戏”创建独立的 Fragment
            if (preGameCode.equals(gameCode)) {
                tag = TAG_PRE_FRAGMENT;
            } else if (commonGameCode.equals(gameCode)) {
                tag = TAG_COMMON_FRAGMENT;
            } else if (TAG_COMMON_FRAGMENT.equals(currentFragmentTag)) {
                // 切到预载游戏：用户已在普通游戏区域
                preGameCode = gameCode;
                commonGameCode = "";
                tag = TAG_PRE_FRAGMENT;
            } else if (TAG_PRE_FRAGMENT.equals(currentFragmentTag)) {
                // 切到普通游戏：用户已在预载游戏区域
                commonGameCode = gameCode;
                preGameCode = "";
                tag = TAG_COMMON_FRAGMENT;
            } else {
                // 当前为常驻游戏
                tag = TAG_COMMON_FRAGMENT;
            }
        } else {
            tag = TAG_COMMON_FRAGMENT;
        }
        // Recorded before the transaction so the next call alternates from this slot.
        currentFragmentTag = tag;

        // Decides whether the target slot's fragment must be replaced. In multi mode this is true
        // only when both slots hold GameFragments and neither holds gameCode; if just one slot
        // exists, or the other slot holds gameCode, the target is reused through updateGame. In
        // single mode it is true when the common slot holds a different game.
        boolean isGameNotMatch = false;
        if (!TAG_KEEP_FRAGMENT.equals(tag)) {
            if (multiFragmentMode) {
                // 双窗口模式：检查两个槽位中是否已缓存此 gameCode
                Fragment preFragment = fragmentManager.findFragmentByTag(TAG_PRE_FRAGMENT);
                Fragment commFragment = fragmentManager.findFragmentByTag(TAG_COMMON_FRAGMENT);
                isGameNotMatch = preFragment instanceof GameFragment
                        && commFragment instanceof GameFragment
                        && !((GameFragment) preFragment).gameCode.equals(gameCode)
                        && !((GameFragment) commFragment).gameCode.equals(gameCode);
            } else {
                Fragment commonFragment = fragmentManager.findFragmentByTag(TAG_COMMON_FRAGMENT);
                isGameNotMatch = commonFragment instanceof GameFragment
                        && !((GameFragment) commonFragment).gameCode.equals(gameCode);
            }
        }
        // A null result means this slot was never created in this manager.
        Fragment targetFragment = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides the visible fragment so only the target shows; if the target is the current
        // fragment, it is hidden and shown again in the same transaction.
        if (currentFragment != null && currentFragment.isAdded() && !currentFragment.isHidden()) {
            transaction.hide(currentFragment);
        }
        if (targetFragment == null) {
            // 未创建目标Fragment，create and add
            currentFragment = GameFragment.newInstance(url, gameCode);
            // New fragments always go into the same container, and only tags tell them apart.
            transaction.add(R.id.game_sdk_fragmentContainer, currentFragment, tag);
        } else if (TAG_KEEP_FRAGMENT.equals(tag)) {
            // 常驻游戏，直接 show
            currentFragment = (GameFragment) targetFragment;
            transaction.show(targetFragment);
        } else if (isGameNotMatch) {
            // 槽位中保留的是不同的游戏，替换为新 Fragment
            currentFragment = GameFragment.newInstance(url, gameCode);
            // The old fragment is removed only if it is still added, so the tag points at the new
            // fragment alone.
            if (targetFragment.isAdded()) {
                transaction.remove(targetFragment);
            }
            transaction.add(R.id.game_sdk_fragmentContainer, currentFragment, tag);
        } else {
            // the target fragment has been created
            currentFragment = (GameFragment) targetFragment;
            if (currentFragment != null) {
                // Reuses the existing fragment with the new URL and code instead of creating a new
                // one.
                currentFragment.updateGame(url, gameCode);
            }
            transaction.show(targetFragment);
        }

        // Commit errors are printed and swallowed, so the call never throws.
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has effect only in non-full-screen mode with a title view. Non-plain titles make the view
     * INVISIBLE, so its space stays.
     */
    public void updateTitle(String title) {
        if (!SwitchUtil.isEnabled(this)) {
            return;
        }
        if (!fullScreen && titleView != null) {
            if (isPlainTitle(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called in onCreate after initView and before initData, so URLs built in initData can carry
     * the cookie. With no login callback or no LoginInfo, both cookie fields stay empty.
     */
    protected void loadCookie() {
        if (TextUtils.isEmpty(cookie)) {
            LoginCallback loginCallback = GameSdkManager.getLoginCallback();
            if (loginCallback != null) {
                LoginInfo loginInfo = loginCallback.getLoginInfo();
                if (loginInfo != null) {
                    cookie = loginInfo.getCookie();
                    encodedCookie = CookieUtil.encode(cookie);
                }
            }
        }
    }

    protected String getEncodedCookie() {
        return encodedCookie;
    }

    /**
     * 构建游戏url，拼接 Cookie、渠道号、ukid 等参数
     */
    protected String buildGameUrl(String url) {
        // An empty URL comes back unchanged. Otherwise all three parameters are appended, even
        // with empty values. Example: encodedCookie "", channelCode "c1", no visitor_id and no
        // device callback appends I="", channelc=c1 and ukid="".
        if (!TextUtils.isEmpty(url)) {
            // I = Cookie
            String cookie = !TextUtils.isEmpty(getEncodedCookie()) ? getEncodedCookie() : "";
            // channelc = 渠道值
            String channelc = TextUtils.isEmpty(GameSdkManager.channelCode) ? "" : GameSdkManager.channelCode;
            // ukid = 用户ID
            String uid = PrefsUtil.getString("visitor_id", "");
            // The user ID comes from the stored visitor_id first, then from the device callback;
            // it may stay empty.
            if (TextUtils.isEmpty(uid)) {
                final DeviceInfoCallback deviceCallback = GameSDKConfig.getDeviceCallback();
                DeviceInfo deviceInfo = deviceCallback != null ? deviceCallback.getDeviceInfo() : null;
                if (deviceInfo != null) {
                    uid = deviceInfo.getUid();
                }
            }
            url = UrlUtil.appendParam(url, COOKIE_KEY, cookie);
            url = UrlUtil.appendParam(url, CHANNEL_CODE_KEY, channelc);
            url = UrlUtil.appendParam(url, USER_ID_KEY, uid);
        }
        return url;
    }

    @Override
    public void hideSeriesGameListError() {
        if (seriesErrorView != null) {
            seriesErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSeriesGameListWait() {
        // Stops the rotation started in showSeriesGameListWait before hiding the icon.
        if (seriesWaitLayout != null) {
            if (seriesWaitIcon != null) {
                seriesWaitIcon.clearAnimation();
            }
            seriesWaitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same path as the on-screen back buttons.
        handleBack();
    }

    @Override
    public void onClickSeriesGame(SeriesInfo seriesInfo, int position) {
        if (seriesAdapter != null && seriesInfo != null) {
            // 锁定的游戏仅提示解锁条件
            if (seriesInfo.judgeLockStates()) {
                if (!TextUtils.isEmpty(seriesInfo.unlockTip)) {
                    Toast toast = Toast.makeText(this, seriesInfo.unlockTip, Toast.LENGTH_SHORT);
                    // Toast pinned to the top, 56dp down.
                    toast.setGravity(Gravity.TOP, 0, DensityUtils.dp2px(56));
                    toast.show();
                }
                return;
            }
            // Tapping the game already selected does nothing; only a real switch records these
            // three tracking events.
            if (seriesAdapter.isNotSelectedGame(seriesInfo.gameCode)) {
                StatUtil.track("yxqhl#" + seriesInfo.gameCode + "##dj");
                StatUtil.track("yxqhl#dj##game");
                StatUtil.track("yxqhl#dj", seriesInfo.gameCode);
                // 需要确认时弹出切换确认弹窗，否则直接切换
                if (!confirmSwitchGame(seriesInfo)) {
                    selectSeriesGame(seriesInfo);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The switch class is optional: if it cannot be loaded or has no such public field, the
        // exception is printed and the flag stays false.
        boolean needGrepTheme = false;
        try {
            Class<?> clazz = Class.forName(
                    "com.aop2345.grep.GrepThemeSwitch", true, getClass().getClassLoader());
            Field field = clazz.getField("needGrepTheme");
            field.setAccessible(true);
            // Reads a static field, hence the null receiver; the cast unboxes the value.
            needGrepTheme = (boolean) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (needGrepTheme) {
            Window window = getWindow();
            if (window != null) {
                // Saturation 0 turns the whole window grayscale; a hardware layer with this paint
                // applies the filter to the entire decor view.
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                paint.setColorFilter(filter);
                View decorView = window.getDecorView();
                //硬件加速
                decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The activity may start without the SDK having been initialised elsewhere.
        if (GameSdkManager.getContext() == null) {
            // SDK 未初始化时进行初始化
            GameSdkManager.init(getApplication());
        }
        initGameSdk();
        // Uses the fullScreen value left by initGameSdk; the default is true.
        if (fullScreen && getWindow() != null) {
            // 设置全屏标志位
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // 通用样式
        StatusBarUtil.setup(this, statusBarCover);
        // 禁止屏幕旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must contain the game_sdk_* and series view ids looked up below; any missing
        // view is skipped through its null check.
        int layoutId = getLayoutId();
        // UI
        setContentView(layoutId);
        // Data
        initExtras(savedInstanceState);
        // TitleBar
        ViewGroup titleBar = findViewById(R.id.game_sdk_titleBar);
        // Full-screen mode hides the title bar and uses floating back buttons; otherwise the title
        // bar is configured.
        if (fullScreen) {
            setupBackButtons(titleBar);
        } else {
            setupTitleBar(titleBar);
        }
        rootView = findViewById(R.id.game_sdk_root_activity);
        seriesLayout = findViewById(R.id.fl_series_layout);
        if (seriesLayout != null) {
            // The cast requires the series layout's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seriesLayout.getLayoutParams();
            // 全屏时按屏幕方向设置顶部间距
            if (!fullScreen) {
                layoutParams.topMargin = 0;
            } else {
                // In full screen the margin is 0 in portrait and 25dp otherwise, according to the
                // orientation DisplayUtil reports at this point.
                if (DisplayUtil.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams.topMargin = DensityUtils.dp2px(0);
                } else {
                    layoutParams.topMargin = DensityUtils.dp2px(25);
                }
            }
            seriesLayout.setLayoutParams(layoutParams);
        }
        seriesRecyclerView = findViewById(R.id.rv_game_list);
        seriesErrorView = findViewById(R.id.fl_series_error);
        seriesWaitLayout = findViewById(R.id.fl_series_wait);
        seriesWaitIcon = findViewById(R.id.iv_series_wait_icon);
        seriesBackView = findViewById(R.id.fl_series_back);
        // The loader reports back through the IBaseGameView methods of this activity.
        seriesGameLoader = new SeriesGameLoader(this);
        screenHeight = DisplayUtil.getScreenHeight();
        // A reported height of 0 would make the list width negative in layoutSeriesList.
        if (screenHeight == 0) {
            screenHeight = DensityUtils.dp2px(360);
        }
        // Views
        initView();
        // Cookie
        loadCookie();
        // Request
        initData();

        // Tapping the error view retries the series request with the current pageUrl.
        if (seriesErrorView != null) {
            seriesErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seriesGameLoader != null) {
                        seriesGameLoader.load(pageUrl);
                    }
                }
            });
        }
        if (seriesBackView != null) {
            // The exit button in the series area leaves the same way handleBack does when the
            // fragment does not consume the press, and records two tracking events.
            seriesBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtil.track("yxqhl#tc##dj");
                    StatUtil.track("yxqhl#dj", "tc");
                    if (isUserLoggedIn()) {
                        showExitConfirm();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the fragment reference and resets status bar changes made in onCreate.
        super.onDestroy();
        if (currentFragment != null) {
            currentFragment = null;
        }
        StatusBarUtil.reset(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener is registered on every resume. It is a static nested class, so it holds
        // no reference to this activity.
        if (MobadsService.getNativeCoinDialogApi() != null) {
            MobadsService.getNativeCoinDialogApi().registerNativeCoinDialogListener(new NativeCoinListener());
        }
    }

    @Override
    public void showSeriesGameListError() {
        if (seriesErrorView != null) {
            seriesErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSeriesGameListWait() {
        // Starts a linear rotation on the wait icon; hideSeriesGameListWait clears it.
        if (seriesWaitLayout != null) {
            seriesWaitLayout.setVisibility(View.VISIBLE);
            if (seriesWaitIcon != null) {
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.game_sdk_anim_circle_rotate);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                seriesWaitIcon.startAnimation(operatingAnim);
            }
        }
    }

    @Override
    public void updateUiForServer(List<SeriesInfo> seriesGames) {
        // Does nothing before layoutSeriesList has created the adapter. The adapter derives the
        // list width from the item count.
        if (seriesRecyclerView != null && seriesGames != null && seriesAdapter != null) {
            int itemCount = seriesGames.size();
            int listWidth = seriesAdapter.updateItemWidth(itemCount, seriesRecyclerView);
            // 设置列表宽
            ViewGroup.LayoutParams layoutParams = seriesRecyclerView.getLayoutParams();
            layoutParams.width = listWidth;
            seriesRecyclerView.setLayoutParams(layoutParams);
            // 记录常驻游戏
            if (TextUtils.isEmpty(residentGameCode) && itemCount > 0) {
                for (SeriesInfo item : seriesGames) {
                    if (item != null && item.judgeGameResident()) {
                        residentGameCode = item.gameCode;
                        break;
                    }
                }
            }
            // The list is shown before its items change and the full refresh runs.
            seriesRecyclerView.setVisibility(View.VISIBLE);
            seriesAdapter.setItems(seriesGames);
            seriesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 连连看游戏列表布局
     */
    protected void layoutSeriesList() {
        // Width = min(254dp, screenHeight − 46dp − 18dp). Example at density 1 with screenHeight
        // 300px: 300 − 46 − 18 = 236, which is below 254, so the wait and error views become 236px
        // wide.
        if (isUserLoggedIn()) {
            if (seriesRecyclerView != null && seriesLayout != null) {
                int safePadding = DensityUtils.dp2px(46);
                int listMaxHeight = screenHeight - safePadding - DensityUtils.dp2px(18);
                int listPerfectWidth = DensityUtils.dp2px(254);
                // Layout
                int listWidth = listPerfectWidth < listMaxHeight ? listPerfectWidth : listMaxHeight;
                if (seriesWaitLayout != null) {
                    ViewGroup.LayoutParams layoutParams = seriesWaitLayout.getLayoutParams();
                    layoutParams.width = listWidth;
                    seriesWaitLayout.setLayoutParams(layoutParams);
                }
                if (seriesErrorView != null) {
                    ViewGroup.LayoutParams layoutParams = seriesErrorView.getLayoutParams();
                    layoutParams.width = listWidth;
                    seriesErrorView.setLayoutParams(layoutParams);
                }
                // INVISIBLE keeps the layout measured but hidden until setSeriesVisible shows it.
                seriesLayout.setVisibility(View.INVISIBLE);
                // RecyclerView
                seriesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                // The adapter exists only from here on, so series selection and the list lookup in
                // openGame depend on this method having run.
                seriesAdapter = new SeriesGameListAdapter(this);
                seriesRecyclerView.setAdapter(seriesAdapter);
                StatUtil.track("yxqhl#support");
                // Load
                seriesGameLoader.load(pageUrl);
                // Highlights the game already loaded in the current fragment, or nothing if there
                // is none.
                selectedGameCode = currentFragment != null ? currentFragment.gameCode : "";
                seriesAdapter.setSelectedGameCode(selectedGameCode);
                // Runs only when the user counts as logged in and the series views exist.
                preloadGame();
            }
        } else {
            if (seriesLayout != null) {
                seriesLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 原生金币弹框监听，将点击与错误回传给H5
     */
    private static class NativeCoinListener implements NativeCoinDialogListener {
        @Override
        public void onBtnClick(int clickSource, int isDouble) {
            CoinDialogJsBridge.handleBtnClick(clickSource, isDouble);
        }

        @Override
        public void onDialogError() {
            CoinDialogJsBridge.handleDialogError();
        }
    }
}
