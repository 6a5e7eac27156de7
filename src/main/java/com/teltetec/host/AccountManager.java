/*
 * Keeps the host user's id and token in one process-wide instance. login and logout replace both
 * values together under the instance's lock, and logout leaves the account state as it was.
 */
package com.teltetec.host;

/**
 * 宿主用户的账户状态: 登录时写入用户id和token, 登出时清空
 */
public class AccountManager {

	/**
	 * volatile, so a thread outside the lock never sees a half-built instance.
	 */
	private static volatile AccountManager sInstance;

	private String mUserId;

	private String mToken;

	private int mAccountState;

	private AccountManager() {
	}

	public static AccountManager getInstance() {
		if (sInstance == null) {
			synchronized (AccountManager.class) {
				if (sInstance == null) {
					sInstance = new AccountManager();
				}
			}
		}
		return sInstance;
	}

	public synchronized void login(String userId, String token) {
		mUserId = userId;
		mToken = token;
	}

	public synchronized void logout() {
		mUserId = null;
		mToken = null;
	}

	public synchronized void setAccountState(int accountState) {
		mAccountState = accountState;
	}

	public synchronized String getUserId() {
		return mUserId;
	}
}
