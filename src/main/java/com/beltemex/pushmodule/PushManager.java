/*
 * Sets up the push client and reacts to its callbacks. init registers a single message listener
 * first, then initializes the client with the user id and sets the channel and the number of kept
 * notifications. Arrived notifications are reported as deliveries, while opened notifications and
 * GeTui custom messages both go through handleOpened, which reports the click and routes to a
 * link. Reports use the localMsgId field from the JSON extras.
 */
package com.beltemex.pushmodule;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.ContextUtils;
import com.galdetix.pushlibrary.client.PushClientType;
import com.galdetix.pushlibrary.core.PushClientManager;
import com.galdetix.pushlibrary.entity.MCmdMessage;
import com.galdetix.pushlibrary.entity.MCustomMessage;
import com.galdetix.pushlibrary.entity.MNotificationMessage;
import com.galdetix.pushlibrary.entity.MPushMessage;
import com.galdetix.pushlibrary.interfaces.IPushMessageListener;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.service.HomeServiceProxy;
import com.beltemex.pushmodule.helper.PushReporter;
import com.beltemex.pushmodule.arouter.RouterUtil;
import com.beltemex.R;

import java.util.HashMap;

/**
 * 推送初始化
 */
public class PushManager {
    private static final String TAG = "PushManager";

    public static final String PUSH_ID_KEY = "key_push_id";
    public static final String NOTIFICATION_NUMBER_KEY = "key_push_notification_number";
    public static final int DEFAULT_NOTIFICATION_NUMBER = 10;

    public static void init(Application application) {
        if (AppConfig.sAppIsTestEnv) {
            PushClientManager.getInstance().setDebugMode(true);
        }
        // Registering the listener before init means it is already in place when the client starts
        // and may call onRegister.
        registerListener();
        // A null or empty user id is passed as an empty string, so init never receives null.
        PushClientManager.getInstance().init(application, TextUtils.isEmpty(UserService.getInstance().getUserId()) ? "" :
                UserService.getInstance().getUserId());
        // Without an application instance the channel falls back to an empty string.
        String channel = BaseApplicationLike.getInstance() != null ? BaseApplicationLike.getInstance().getChannel() : "";
        PushClientManager.getInstance().getPushClient()
                .setChannel(application, channel);
        // The notification limit comes from the cache under NOTIFICATION_NUMBER_KEY and defaults
        // to 10 when nothing was stored.
        int notificationNum = PopNewsCacheUtil.getInt(NOTIFICATION_NUMBER_KEY, DEFAULT_NOTIFICATION_NUMBER);
        PushClientManager.getInstance().getPushClient()
                .setLatestNotificationNumber(application, notificationNum);
    }

    private static void registerListener(){
        //注册推送事件监听
        PushClientManager.getInstance().setPushMessageListener(new IPushMessageListener() {

            @Override
            public void onRegister(Context context, String pushID, PushClientType pushClientType) {
                CommonLogger.logDebugWithTag(TAG, "[onRegister] " + pushID);
                // Each new push id overwrites the cached one, so PUSH_ID_KEY holds the id from the
                // most recent registration.
                PopNewsCacheUtil.putString(PUSH_ID_KEY, pushID);
            }

            @Override
            public void onConnected(Context context, boolean b, PushClientType pushClientType) {

            }

            @Override
            public void onCommandResult(Context context, MCmdMessage cmdMessage, PushClientType pushClientType) {

            }

            @Override
            public void onNotifyMessageArrived(Context context, MNotificationMessage notificationMessage, PushClientType pushClientType) {
                CommonLogger.logDebugWithTag(TAG, "[onNotifyMessageArrived] " + notificationMessage + "<<>>>" + pushClientType);
                if (null != notificationMessage) {
                    String extraMessage = notificationMessage.notificationExtras;
                    if (!TextUtils.isEmpty(extraMessage)) {
                        // The media-id arrival report needs a usable context to read the string
                        // resource; the local report below runs even when it is skipped.
                        if (ContextUtils.checkContext(context)) {
                            //跟新传媒id
                            HomeServiceProxy.reportPushNewsArrive(context.getString(R.string.new_sdk_list_media_id), extraMessage);
                        }
                        // The extras are parsed a second time as a plain map just to read
                        // localMsgId; if that key is absent, null is reported and stored under
                        // localid.
                        HashMap<String, String> param = JsonUtils.fromJson(extraMessage, HashMap.class);
                        if (param == null) {
                            return;
                        }
                        String localMsgId = param.get("localMsgId");
                        CommonLogger.logInfoWithTag(TAG, "正常推送到达");
                        // The code "dd" is sent here on arrival, while handleOpened sends "dj" on
                        // a click.
                        PushReporter.report(localMsgId, "dd", buildLocalId(localMsgId));
                    }
                }
            }

            @Override
            public void onNotifyMessageOpened(Context context, MNotificationMessage notificationMessage, PushClientType pushClientType) {
                CommonLogger.logDebugWithTag(TAG, "[onNotifyMessageOpened] " + notificationMessage + "<<>>>" + pushClientType);
                if (null != notificationMessage) {
                    String extraMessage = notificationMessage.notificationExtras;
                    if (!TextUtils.isEmpty(extraMessage))
                        handleOpened(context, extraMessage, false);
                }
            }


            @Override
            public void onNotifyMessageDismiss(Context context, MNotificationMessage notificationMessage, PushClientType pushClientType) {

            }

            @Override
            public void onMessage(Context context, MCustomMessage message, PushClientType pushClientType) {
                // Only GeTui custom messages with a payload are treated as openings; custom
                // messages from other clients are ignored here.
                if (pushClientType == PushClientType.GETUI && message != null &&
                        !TextUtils.isEmpty(message.extra)) {
                    CommonLogger.logDebugWithTag(TAG, "[onMessage]  个推走推送情况<<>>>" + message.extra);
                    handleOpened(context, message.extra, true);
                }
            }

            @Override
            public void onAliasOperatorResult(Context context, MPushMessage mPushMessage, PushClientType pushClientType) {

            }

            @Override
            public void onTagOperatorResult(Context context, MPushMessage mPushMessage, PushClientType pushClientType) {

            }

            @Override
            public void onCheckTagOperatorResult(Context context, MPushMessage mPushMessage, PushClientType pushClientType) {

            }

            @Override
            public void onFeedbackOperatorResult(Context context, MPushMessage mPushMessage, PushClientType pushClientType) {

            }
        });
    }

    /**
     * mPushMsg is true only for custom messages, whose target may arrive under link instead of
     * url.
     */
    private static void handleOpened(Context context, String extraMessage, boolean mPushMsg) {
        if (TextUtils.isEmpty(extraMessage)) return;
        HashMap<String, String> param = JsonUtils.fromJson(extraMessage, HashMap.class);
        if (param == null) {
            return;
        }
        String openType = param.get("openType");
        String url = param.get("url");
        // Example: extras {"openType":"a","link":"b"} from a custom message give url b, and the
        // map is reserialized with url set so the router receives the same key as for
        // notifications.
        if (mPushMsg && TextUtils.isEmpty(url)) {
            url = param.get("link");
            param.put("url", url);
            extraMessage = JsonUtils.toJsonOrNull(param);
        }
        CommonLogger.logDebugWithTag(TAG, "openType " + openType);
        CommonLogger.logDebugWithTag(TAG, "url " + url);
        String localMsgId = param.get("localMsgId");
        CommonLogger.logInfoWithTag(TAG, "正常推送点击" + extraMessage);
        // The click is reported before the navigation check, so it is counted even when nothing
        // opens.
        PushReporter.report(localMsgId, "dj", buildLocalId(localMsgId));
        // Navigation needs both openType and url; the home service is told first, then RouterUtil
        // opens the link with the full extras.
        if (!TextUtils.isEmpty(openType) && !TextUtils.isEmpty(url)) {
            HomeServiceProxy.onNotifyMessageOpened();
            RouterUtil.openLink(context, openType, url, extraMessage);
        }
    }

    /**
     * Builds the single-entry parameter map sent with each report, keyed localid.
     */
    private static HashMap<String, String> buildLocalId(String localId) {
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put("localid", localId);
        return reportParams;
    }

}
