/*
 * Static entry point through which a host app configures and starts the news SDK. init must run
 * first: it stores the Application, validates and records the host key, channel and flag, installs
 * the SDK's uncaught-exception handler, and starts the core. The remaining methods forward host
 * input to the share, account, callback and preference classes. getNewsPageSetings hands out one
 * shared page-settings builder.
 */
package com.teltetec.api;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.teltetec.core.CoreInitializer;
import com.teltetec.host.AccountManager;
import com.teltetec.host.HostConfig;
import com.teltetec.host.SdkCallbackHolder;
import com.teltetec.log.SdkLogger;
import com.teltetec.news.list.storage.PreferenceStore;
import com.teltetec.share.api.INewsShareListener;
import com.teltetec.share.api.NewsShareAction;
import com.teltetec.share.api.NewsShareMedia;
import com.teltetec.uch.StarNewsUncaughtExceptionHandler;

import java.util.List;

/**
 * 新闻SDK入口
 */
public class StarNewsSdk {
	
	/**
	 * SDK默认Application对象
	 */
	private static Application sApplication;
	
	public static boolean isSendEventForHost;
	
	/**
	 * 是否开启调试模式
	 */
	public static boolean sIsDebug;
	
	/**
	 * Null until init has stored the Application.
	 */
	public static Context getContext() {
		return sApplication;
	}
	
	public static void setDebug(boolean debug) {
		sIsDebug = debug;
	}
	
	/**
	 * 注册新闻分享监听事件
	 */
	public static void registerNewsShareListener(INewsShareListener listener) {
		// A null listener is only logged; this call leaves any existing registration untouched.
		if (listener == null) {
			SdkLogger.error("registerNewsShareListener 参数listener == null");
			return;
		}
		NewsShareAction.registerNewsShareListener(listener);
	}
	
	/**
	 * 注销新闻分享监听事件
	 */
	public static void unregisterNewsShareListener() {
		NewsShareAction.unregisterNewsShareListener();
	}
	
	/**
	 * 设置支持分享的平台
	 */
	public static void setSupportShareTypes(List<NewsShareMedia> shareTypes) {
		NewsShareAction.setSupportShareTypes(shareTypes);
	}
	
	/**
	 * 设置是否捕获SDK自身的错误
	 */
	public static void setIsCatchSelfError(boolean isCatch) {
		StarNewsUncaughtExceptionHandler.setIsCatchSelfError(isCatch);
	}

	/**
	 * 传递宿主的 账户回调 接口
	 */
	public static void setUserListener(IStarNewsUserCallback listener){
		SdkCallbackHolder.userCallback = listener;
	}

	/**
	 * 宿主回调
	 */
	public static void setReadProcessClickListener(Application application, IReadProcessClickListener listener){
		SdkCallbackHolder.readProcessClickListener = listener;
	}
	
	/**
	 * 设置当前用户登录态
	 */
	public static void setAccountState(int accountState) {
		AccountManager.getInstance().setAccountState(accountState);
	}
	
	/**
	 * 获取累积阅读时间
	 */
	public static long getCumulativeTime() {
		// Reading time is stored per user under a key built from the user id: for example, user
		// "42" reads key_cumulative_read_42. With a null or empty id, the result is 0 and
		// preferences are not read.
		String userId = AccountManager.getInstance().getUserId();
		if (!TextUtils.isEmpty(userId)) {
			return PreferenceStore.getLong("key_cumulative_read_" + userId, 0L);
		}
		return 0;
	}




	/**
	 * 初始化信息流SDK，必须先执行这个方法才能使用信息流SDK的功能
	 *
	 * @param application 必填
	 * @param appkey      必填
	 * @param channelId   必填
	 * @param appFlag     必填
	 */
	public static void init(Application application, int appkey, String channelId, String appFlag) {
		if (application == null) {
			SdkLogger.error("StarNewsSdk init(), application is null");
			throw new IllegalArgumentException("application 不能为空");
		}
		// The application and host config are set before the exception handler and core start. A
		// bad appkey, channel or flag throws after sApplication is already assigned, and
		// nothing later in this method runs.
		sApplication = application;
		setHostConfig(appkey, channelId, appFlag);

		StarNewsUncaughtExceptionHandler.initStarNewsUCH();
		CoreInitializer.init(application);
	}
	
	/**
	 * 设置宿主信息
	 */
	private static void setHostConfig(int appkey, String channelId, String appFlag) {
		// Checks run in the order key, channel, flag, and the first failure throws. HostConfig is
		// written only after all three checks pass, so a rejected call leaves it unchanged.
		// Example: appkey 0 throws before the channel is checked.
		if (appkey <= 0) {
			SdkLogger.error("StarNews SDK appkey需要大于0");
			throw new IllegalArgumentException("appKey 需要大于0,请和信息流SDK项目申请");
		}
		if (TextUtils.isEmpty(channelId)) {
			SdkLogger.error("StarNewsSdk hostChannel is null");
			throw new IllegalArgumentException("hostChannel 不能为空");
			
		}
		if (TextUtils.isEmpty(appFlag)) {
			SdkLogger.error("StarNewsSdk  hostAppName is null");
			throw new IllegalArgumentException("hostAppName 不能为空");
		}
		HostConfig.appKey = appkey;
		HostConfig.hostChannel = channelId;
		HostConfig.hostAppName = appFlag;
	}
	
	/**
	 * 用户登录
	 */
	public static void login(String userId, String token) {
		AccountManager.getInstance().login(userId, token);
	}

	public static void logout() {
		AccountManager.getInstance().logout();
	}


	private static StarNewsPageSettingsBuild mStarNewsPageSettingsBuild;
	public static StarNewsPageSettingsBuild getNewsPageSetings(Application application){
		// Created on the first call with that call's application; later calls return the same
		// builder and ignore their argument.
		if(mStarNewsPageSettingsBuild == null){
			mStarNewsPageSettingsBuild = new StarNewsPageSettingsBuild(application);
		}
		return mStarNewsPageSettingsBuild ;
	}



}
