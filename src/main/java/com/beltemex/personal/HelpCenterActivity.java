/*
 * Shows a help-center page in the shared web view and opens the feedback SDK screen. startWithUrl
 * packs the URL and a feedback title into a bundle and routes through ARouterNavigator. When the
 * activity starts, the injected helpUrl becomes mUrl before the parent web view initializes.
 * openFeedback works only for logged-in users: it initializes the SDK once per process, refreshes
 * its config for the current user and starts it with text built from the app version, user id and
 * two common params.
 */
package com.beltemex.personal;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.feedback2345.sdk.FeedbackAgent;
import com.feedback2345.sdk.FeedbackConfig;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.PackageUtil;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.constant.Constants;
import com.beltemex.absservice.service.UserService;
import com.beltemex.R;
import com.beltemex.params.CommonParams;
import com.beltemex.webview.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

@Route( path = "/user/helpCenter" ,
     extras = 1)
public class HelpCenterActivity extends WebViewActivity {
    /**
     * Filled by the generated ARouter injector from an intent extra. It can be null or empty, and
     * initView handles that.
     */
    @Autowired( name = "")
    String helpUrl;
    /**
     * Static, so FeedbackAgent.init runs only once for the process, whichever context triggers it.
     */
    private static boolean feedbackInitialized = false;

    public static void start(Context context) {
        startWithUrl(context, Constants.Url.HELP_CENTER);
    }

    public static void startWithUrl(Context context, String url) {
        if (context != null) {
            // A null or empty url falls back to the default help page, so the routed bundle always
            // carries a URL.
            url = TextUtils.isEmpty(url) ? Constants.Url.HELP_CENTER : url;
            Bundle bundle = new Bundle();
            bundle.putString("", url);
            bundle.putString("", context.getString(R.string.setting_feedback));
            ARouterNavigator.getInstance().route(RouterRequest.builder()
                    .context(context)
                    .path("")
                    .options(bundle)
                    .build());
        }
    }

    public static void openFeedback(Context context) {
        if (context != null && UserService.isLogin()) {
            initFeedbackSdk(context);
            FeedbackAgent.startFeedback(context, "", buildFeedbackInfo(context));
        }
    }

    /**
     * Appends the version name and user id, then two values from the common params written into a
     * fresh JSON object. If getString throws for a missing key, the exception is printed and the
     * text built so far is still returned.
     */
    private static String buildFeedbackInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(PackageUtil.getVersionName());
        sb.append("");
        sb.append(UserService.getInstance().getUserId());
        JSONObject jsonObject = new JSONObject();
        CommonParams.fillParams(jsonObject);
        try {
            sb.append("");
            sb.append(jsonObject.getString(""));
            sb.append("");
            sb.append(jsonObject.getString(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static void initFeedbackSdk(Context context) {
        if (context == null) {
            return;
        }
        // Only the global init is guarded by the flag. The config below is rewritten on every
        // call, so the uid and hint follow the user who is logged in now.
        if (!feedbackInitialized) {
            FeedbackAgent.init(CommonUtil.getApplication(), true);
            feedbackInitialized = true;
        }
        FeedbackConfig.getInstance()
                .setAppKey(context.getString(R.string.feedback_app_id), context.getString(R.string.feedback_serect_key))
                .setUid(UserService.getInstance().getUserId())
                .setEditHint(context.getString(R.string.feedback_edit_hint_q_and_a_text))
                .setImageCount(3)
                .setTheme(R.style.feedbackCustomTheme,true);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // An empty injected helpUrl falls back to the default help page. The assignment comes
        // before super.initView, so it is in place when the parent initializes.
        mUrl = TextUtils.isEmpty(helpUrl) ? Constants.Url.HELP_CENTER : helpUrl;
        super.initView(savedInstanceState);
    }
}
