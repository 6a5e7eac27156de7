/*
 * Process-wide default uncaught-exception handler, installed at most once, that wraps whatever
 * default was set before it. When catching is switched on, an exception off the main thread whose
 * stack, or any cause's stack, has a frame in a com.teltetec. class is only logged. Every other
 * exception goes on to the earlier handler, or is printed if there was none.
 */
package com.teltetec.uch;

import android.os.Looper;

import com.teltetec.log.SdkLogger;

/**
 * 新闻SDK的未捕获异常处理: 开启"捕获SDK自身错误"时, 吞掉非主线程上堆栈出自SDK的异常,
 * 其余异常交给安装前的处理器
 */
public class StarNewsUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String SDK_PACKAGE = "com.teltetec.";

	/**
	 * Volatile because the flag may be set on one thread and read on the crashing one.
	 */
	private static volatile boolean sIsCatchSelfError;

	private static StarNewsUncaughtExceptionHandler sInstance;

	private final Thread.UncaughtExceptionHandler mPreviousHandler;

	private StarNewsUncaughtExceptionHandler(Thread.UncaughtExceptionHandler previousHandler) {
		mPreviousHandler = previousHandler;
	}

	public static void setIsCatchSelfError(boolean isCatch) {
		sIsCatchSelfError = isCatch;
	}

	/**
	 * Installs the handler once as the default, keeping the one it replaces.
	 */
	public static synchronized void initStarNewsUCH() {
		if (sInstance != null) {
			return;
		}
		sInstance = new StarNewsUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(sInstance);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Main-thread errors are always passed on, even when they come from SDK code.
		if (sIsCatchSelfError && isSelfError(throwable) && thread != Looper.getMainLooper().getThread()) {
			SdkLogger.error("StarNewsSdk caught its own error on " + thread.getName() + ": " + throwable);
			return;
		}
		if (mPreviousHandler != null) {
			mPreviousHandler.uncaughtException(thread, throwable);
		} else {
			throwable.printStackTrace();
		}
	}

	/**
	 * True when a frame of the throwable or of any cause is in the SDK's packages.
	 */
	private static boolean isSelfError(Throwable throwable) {
		Throwable current = throwable;
		while (current != null) {
			for (StackTraceElement element : current.getStackTrace()) {
				// The prefix ends with a dot, so only classes inside com.teltetec packages match.
				if (element.getClassName().startsWith(SDK_PACKAGE)) {
					return true;
				}
			}
			current = current.getCause();
		}
		return false;
	}
}
