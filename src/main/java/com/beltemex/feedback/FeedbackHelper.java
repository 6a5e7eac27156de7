/*
 * Opens the feedback SDK's Q&A page for a logged-in user. init registers the SDK agent against the
 * application object. enterProblemActivity installs the log reporter and configures the page with
 * the app id and secret from string resources, the user's pass id, a hint, page type 3 and a
 * custom theme. It then starts the activity with a device and user info string, so configuration
 * always runs before the page is started.
 */
package com.beltemex.feedback;

import android.content.Context;

import com.alneria.util.CommonLogger;
import com.feedback2345.sdk.FeedbackAgent;
import com.feedback2345.sdk.FeedbackSdk;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.DeviceUtil;
import com.beltemex.R;
import com.beltemex.absservice.log.LogReportUtils;
import com.beltemex.absservice.service.UserService;
import com.beltemex.utils.MobileAdsHelper;

import org.json.JSONObject;

public class FeedbackHelper {

	private static final String	TAG	= "FeedbackHelper";

	/**
	 * 配置问答吧界面
	 */
	private static void openProblemPage(Context context){
		FeedbackSdk.getInstance().createConfig(context.getString(R.string.feedback_app_id),
				context.getString(R.string.feedback_serect_key))
				.setPassId(UserService.getInstance().getPassId())
				.setEditHint(context.getString(R.string.feedback_edit_hint_q_and_a_text))
				.setPageType(3)
				.applyTheme(R.style.feedbackCustomTheme,true);
	}

	/**
	 * Builds a comma-separated key:value string such as
	 * "imei:<imei>,passid:<id>,romOsName:<name>,romOsVersion:<version>". If either ROM key is
	 * missing from the JSON, getString throws, the exception is printed, and the text appended so
	 * far is still returned.
	 */
	private static String buildFeedbackInfo(Context context) {
		StringBuilder feedbackInfo = new StringBuilder();
		feedbackInfo.append("imei:");
		feedbackInfo.append(DeviceUtil.getIMEI(context));
		feedbackInfo.append(",passid:");
		feedbackInfo.append(UserService.getInstance().getPassId());

		JSONObject jsonObject = new JSONObject();
		// The ROM keys read below come only from whatever putRomInfo writes into this fresh, empty
		// object.
		MobileAdsHelper.putRomInfo(jsonObject);
		try {
			feedbackInfo.append(",romOsName:");
			feedbackInfo.append(jsonObject.getString("romOsName"));
			feedbackInfo.append(",romOsVersion:");
			feedbackInfo.append(jsonObject.getString("romOsVersion"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return feedbackInfo.toString();
	}

	/**
	 * 初始化问答吧
	 */
	public static void init(Context context) {
		if (null == context) {
			return;
		}
		// The application object is registered, not the given context; the context here serves
		// only as the null guard.
		FeedbackAgent.init(CommonUtil.getApplication(), true);
		CommonLogger.logDebugWithTag(TAG, "feedback init success");
	}

	/**
	 * 进入反馈中心
	 * @param context  页面的上下文
	 */
	public static void enterProblemActivity(Context context) {
		// Without a context or while no user is logged in, nothing is opened.
		if (null == context || !UserService.isLogin()) {
			return;
		}
		// logReporter is a static field on the agent, reassigned on every entry, so SDK log
		// reports go through LogReportUtils.
		FeedbackAgent.logReporter = LogReportUtils.INSTANCE::report;
		openProblemPage(context);
		CommonLogger.logDebugWithTag(TAG, "feedback enterProblemActivity");

		FeedbackAgent.startProblemActivity(context,"",buildFeedbackInfo(context));
	}

}
