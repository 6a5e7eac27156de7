/*
 * Implements the home-service interface as a routed provider at "/app/service", so other modules
 * reach home-module features through that interface. Most methods forward straight to a static or
 * singleton helper, such as speed counters, ad callbacks, push dispatch and news-SDK reporting.
 * The parts with logic are these: onActivityRecover sends a recreated activity back to the launch
 * screen when phone and storage permissions are missing. onReadProcessClick routes by login state.
 * userInfoUpdate and userLogout push the user's id into the news, ad, task and logging SDKs or
 * clear it from them.
 */
package com.beltemex.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltetor.businessadsdk.BusinessAdHelper;
import com.veltetor.businessadsdk.CloudTaskSdkHelper;
import com.alneria.util.CommonLogger;
import com.alneria.util.EventBusHelper;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.galdetix.business.task.CloudAtlasTask;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.beltemex.absservice.permission.PermissionHelper;
import com.beltemex.absservice.permission.bean.PermissionDialogModel;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.IHomeService;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.task.nestask.interfaze.IOfficialRedPackManagerDelegtor;
import com.beltemex.absservice.user.User;
import com.beltemex.cmgame.request.CmGameRequest;
import com.beltemex.event.DownloadEvent;
import com.beltemex.gamezone.GameZoneManager;
import com.beltemex.guideflow.GuideFlowHelper;
import com.beltemex.launch.LaterInitUtils;
import com.beltemex.launch.LaunchActivity;
import com.beltemex.main.speed.SpeedHelper;
import com.beltemex.notifyGuide.NotifyGuideHelper;
import com.beltemex.outjumpintercept.OutJumpInterceptManager;
import com.beltemex.popup.advert.InterstitialAdvertManager;
import com.beltemex.popup.inter.IInterstitialAdvertListener;
import com.beltemex.push.PushDispatcher;
import com.beltemex.starnews.NewsSdkEntry;
import com.beltemex.starnews.SdkNewsHelper;
import com.beltemex.starnews.StarNewsClickHelper;
import com.beltemex.task.redpackage.OfficialRedPackDelegate;
import com.beltemex.user.UserStateHelper;
import com.beltemex.utils.MobileAdsHelper;
import com.beltemex.widget.dialog.PermissionDialog;

@Route(path = "/app/service")
public class HomeServiceImpl implements IHomeService {

    /**
     * Does nothing; none of the methods below depend on state set here.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean canSpeed() {
        return SpeedHelper.isSpeedFinished();
    }

    @Override
    public void changeNewUserGuideStatus() {
        // The status change is signalled only by posting a DownloadEvent on the event bus; nothing
        // is changed directly here.
        EventBusHelper.postEvent(new DownloadEvent());
    }

    @Override
    public IOfficialRedPackManagerDelegtor getIOfficialRedPackManagerDelegtorIntance() {
        return OfficialRedPackDelegate.INSTANCE;
    }

    @Override
    public int getSpeedCurrent() {
        return SpeedHelper.getFinishTimes();
    }

    @Override
    public int getSpeedMax() {
        return SpeedHelper.getMaxTimes();
    }

    @Override
    public long getSpeedTimes(long timeDelta) {
        return SpeedHelper.getWheelInterval(timeDelta);
    }

    @Override
    public void homeRequest() {
        LaterInitUtils.requestHomeData();
    }

    @Override
    public boolean isNeedInterceptOutJump(Context context, String url, String source) {
        return OutJumpInterceptManager.getInstance().interceptOutJump(context, url, source);
    }

    @Override
    public void onActivityRecover(Activity activity, Bundle savedInstanceState) {
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        // A non-null bundle means Android is recreating the activity from saved state; a fresh
        // launch passes null and is never redirected.
        if (savedInstanceState != null) {
            if (!PermissionHelper.hasPhoneAndStoragePermissions(activity)) {
                //当前未获得终端权限
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // ACTION_MAIN with an explicit LaunchActivity component restarts the launch flow
                // without a transition animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ComponentName comp = new ComponentName(CommonUtil.getApplication(), LaunchActivity.class);
                intent.setComponent(comp);

                // A failed start is printed and swallowed, and the current activity is left
                // running either way.
                try {
                    activity.startActivity(intent);
                    CommonLogger.logDebugMessage("restart, activity=" + activity
                            +", savedInstanceState="+savedInstanceState
                            +", intent="+intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBusinessAdClose() {
        // The static listener is read once into a local, so the null check and the call use the
        // same reference.
        IInterstitialAdvertListener listener = InterstitialAdvertManager.advertListener;
        if (null != listener) {
            listener.onAdClose();
        }
    }

    /**
     * 推送通知打开后 做各种 开关检测 （通知引导 等）
     */
    @Override
    public void onNotifyMessageOpened() {
        NotifyGuideHelper.getInstance().checkNotifyGuide();
    }

    @Override
    public void onReadProcessClick(Context context, boolean loginLimit, String fromPage, String link) {
        if (!ContextUtils.checkContext(context)) {
            return;
        }

        boolean canJump = UserService.isLogin();

        // Outcomes: logged out means the login page whatever loginLimit is; logged in without
        // loginLimit means a jump; logged in with loginLimit means a jump to link.
        if (!loginLimit || !canJump) {
            // In this branch loginLimit is false or the user is logged out, and the link argument
            // is never used.
            if (canJump) {
                StarNewsClickHelper starNewsClickHelper = StarNewsClickHelper.getInstance();
                // The instance-level login check picks the login jump URL; otherwise the plain
                // jump URL from the same helper is routed.
                if (UserService.getInstance().isLogin()) {
                    ARouterNavigator.getInstance().route(RouterRequest.builder().context(context).path(starNewsClickHelper.getLoginJumpUrl()).build());
                } else {
                    ARouterNavigator.getInstance().route(RouterRequest.builder().context(context).path(starNewsClickHelper.getJumpUrl()).build());
                }
            } else {
                LoginServiceProxy.startLogin(context);
            }
        } else {
            // Reached only when logged in with loginLimit set; link is routed as given, with no
            // empty check.
            ARouterNavigator.getInstance().route(RouterRequest.builder().context(context).path(link).build());
        }
    }

    @Override
    public void openRewardVideo(Context context) {
        MobileAdsHelper.openRewardVideo(context);
    }

    @Override
    public void requestWindowConfig() {
        com.beltemex.common.request.WindowConfigRequest.request();
    }

    @Override
    public void reportPushNewsArrive(String pageName, String id) {
        PushDispatcher.reportArrive(pageName, id);
    }

    @Override
    public void sendReportDataToServer(String action, String resourceId, String position) {
        NewsSdkEntry.reportData(action, resourceId, position);
    }

    @Override
    public void showPermissionDialog(Context context, PermissionDialogModel dialogModel) {
        PermissionDialog.newInstance(context, dialogModel).show();
    }

    @Override
    public void startNewsDetailActivityDeepLink(Context context, String url, String from) {
        // The only difference from the default variant is the mode value passed to dispatch: 2
        // here, 1 below.
        PushDispatcher.dispatch(context, url, from, 2);
    }

    @Override
    public void startNewsDetailActivityDefault(Context context, String url, String from) {
        PushDispatcher.dispatch(context, url, from, 1);
    }

    /**
     * 用户登录成功之后回调
     */
    @Override
    public void userInfoUpdate(User user) {
        // A null user or no logged-in user skips all login propagation below.
        if (user == null || !UserService.isLogin()) {
            return;
        }
        // The phone and uid go to the ads and news SDKs even when uid is empty; only the two
        // setUserId calls below are skipped for an empty uid.
        MobileAdsHelper.logMessage(user.uid, user.phone);
        NewsSdkEntry.login(user.phone, user.uid);

        CloudAtlasTask.login(user.uid);//日志打点使用USERID

        if (!TextUtils.isEmpty(user.uid)) {
            CloudTaskSdkHelper.setUserId(user.uid);
            BusinessAdHelper.setUserId(user.uid);
        }

        // A little-font setting maps to size 1 for the news SDK; anything else maps to 2.
        NewsSdkEntry.setFontSize(UserService.getInstance().isLittleFont() ? 1 : 2);

        // The new-register flag is only ever set to true here, never cleared, and is set before
        // refresh runs.
        if (user.isNewRegister()) {
            UserStateHelper.setNewRegister(true);
        }

        UserStateHelper.refresh();


        // The game login info is re-requested after every login update, with a null argument.
        CmGameRequest.getGameLoginInfo(null);
    }

    /**
     * 用户登出操作
     */
    @Override
    public void userLogout() {
        SdkNewsHelper.onLogout();
        // Ids are cleared with an empty string before each SDK's onLogout runs.
        CloudTaskSdkHelper.setUserId("");
        BusinessAdHelper.setUserId("");
        CloudTaskSdkHelper.onLogout();
        BusinessAdHelper.onLogout();

        CloudAtlasTask.logout();//日志打点用户退出

        NewsSdkEntry.logout();

        // The game zone is notified and its cache is cleared, so no game data from the old session
        // stays in the cache.
        GameZoneManager.notifyLoginChanged();
        com.beltemex.cmgame.cache.CmGameCache.clear();

        // After logout the guide flow is fetched again with false.
        GuideFlowHelper.INSTANCE.fetchGuideFlow(false);

    }

    /**
     * 获取调试信息
     */
    @Override
    public String getDebugData() {
        return "";
    }
}
