/*
 * Sets up activities for an immersive status bar and gives them themed colour and
 * button-background helpers. On API 19 and above, when immersiveEnabled is true, onCreate makes
 * the status bar translucent and hands the colour stored in AppConfig to a StatusBarManager. Each
 * setContentView overload then sets fitsSystemWindows on the root view. onCreate also registers a
 * receiver for the "com.usercenter.loginsuccess" action, which ends the activity, and calls a
 * reflective clipboard hook. onDestroy unregisters that receiver.
 */
package com.zendevan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ImmersiveActivity extends FragmentActivity {

	/**
	 * isImmersiveEnabled reads this on every call. A subclass must change it before super.onCreate
	 * for the translucent flag to follow it; the setContentView overloads check it again each time
	 * they run.
	 */
	protected boolean immersiveEnabled = true;
	protected StatusBarManager statusBarManager;

	/**
	 * API 19 is the first level with FLAG_TRANSLUCENT_STATUS, so below it every immersive branch
	 * is skipped even when the field is true.
	 */
	private boolean isImmersiveEnabled() {
		return android.os.Build.VERSION.SDK_INT >= 19 && immersiveEnabled;
	}

	/**
	 * 创建沉浸式状态栏
	 */
	private void setupImmersive() {
		if (isImmersiveEnabled()) {
			// The translucent flag lets content draw under the status bar; the setContentView
			// overloads then set fitsSystemWindows so the root view is padded clear of it.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarManager = new StatusBarManager(this);
			// The colour comes from the shared AppConfig, so a subclass that wants a different
			// colour must store it before super.onCreate runs, as CommonLoginActivity does.
			int color = AppConfig.getInstance().getStatusBarColor();
			statusBarManager.setColor(color);
			statusBarManager.setEnabled(true);
		}
	}

	/**
	 * 创建颜色选择器
	 */
	public ColorStateList createTextColorStateList(int colorNormal, int colorPressed, int colorFocused, int colorWindowFocused){
		// ColorStateList pairs colors[i] with states[i] and uses the first state set that matches.
		// Example: pressed and enabled gives colorPressed; enabled and focused gives colorFocused;
		// any other enabled view gives colorNormal. Rows four and five only match disabled views,
		// and the empty last set is the fallback.
		int[] colors = new int[]{
				colorPressed, colorFocused, colorNormal,
				colorFocused, colorWindowFocused, colorNormal
		};
		int[][] states = new int[][]{
				{android.R.attr.state_pressed,android.R.attr.state_enabled},
				{android.R.attr.state_enabled,android.R.attr.state_focused},
				{android.R.attr.state_enabled},
				{android.R.attr.state_focused},
				{android.R.attr.state_window_focused},
				{}
		};
		return new ColorStateList(states, colors);
	}

	/**
	 * 创建按钮背景
	 */
	public StateListDrawable createButtonBackground(int colorNormal, int colorSelected) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		// mutate gives each of the two copies its own state, so setting one colour does not
		// recolour the other copy or other users of the same drawable resource.
		GradientDrawable drawableSelected = (GradientDrawable) getResources().getDrawable(R.drawable.login_btn_enable_belongto_uc2345).mutate();
		drawableSelected.setColor(colorSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, drawableSelected);
		GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.login_btn_enable_belongto_uc2345).mutate();
		drawable.setColor(colorNormal);
		// The negative attribute matches every state without pressed, so the two entries cover all
		// states.
		stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, drawable);
		return stateListDrawable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupImmersive();

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filter = new IntentFilter();  
		filter.addAction("com.usercenter.loginsuccess");
		// From API 33 the not-exported flag keeps broadcasts sent by other apps from reaching this
		// receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(loginSuccessReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(loginSuccessReceiver, filter);
		}
		initClipboardUiManager(getApplicationContext());
	}

	private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("tsts","1234567890");
			Activity mActivity = (Activity) context;
			// Result code 2345 is what a caller that started this activity for a result receives
			// when the broadcast arrives.
			mActivity.setResult(2345);
			mActivity.finish();

		}
	};

	@Override
	protected void onDestroy() {
		// Both the receiver teardown and ActivityStackManager.finishAll run before
		// super.onDestroy.
		unregisterReceiver(loginSuccessReceiver);
		ActivityStackManager.finishAll();
		super.onDestroy();
	}

	@Override
	@SuppressLint("NewApi")
	public void setContentView(int layoutResID) {
		// 判断是否启用沉浸式
		if (isImmersiveEnabled()) {
			LayoutInflater inflater = getLayoutInflater();
			// Inflated without a parent, then passed to the View overload, which sets the flag
			// again and attaches the view.
			View view = inflater.inflate(layoutResID, null);
			view.setFitsSystemWindows(true);
			setContentView(view);
		} else super.setContentView(layoutResID);
	}

	@Override
	@SuppressLint("NewApi")
	public void setContentView(View view) {
		if (isImmersiveEnabled()) {
			view.setFitsSystemWindows(true);
		}
		super.setContentView(view);
	}

	@Override
	@SuppressLint("NewApi")
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (isImmersiveEnabled()) {
			view.setFitsSystemWindows(true);
		}
		super.setContentView(view, params);
	}
	
	 /**
	  * 通过反射初始化 ClipboardUIManager
	  */
	 public static void initClipboardUiManager(Context aContext)
	    {
	        try
	        {
	            // The class is looked up by name at run time. Where it does not exist,
	            // Class.forName throws and the empty catch lets onCreate continue. getInstance is
	            // invoked statically with a null receiver, and its return value is discarded.
	            Class clipboardUiManagerClass = Class.forName("android.sec.clipboard.ClipboardUIManager");
	            Method getInstanceMethod = clipboardUiManagerClass.getDeclaredMethod("getInstance", new Class[] { Context.class });
	            getInstanceMethod.setAccessible(true);
	            getInstanceMethod.invoke(null, new Object[] { aContext });
	        }
	        catch (Exception ex)
	        {

	        }

	    }
}
