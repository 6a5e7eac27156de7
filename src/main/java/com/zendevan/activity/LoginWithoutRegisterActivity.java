/*
 * Shows a login screen with two tabs in a ViewPager, an SMS-code login fragment and a normal login
 * fragment, connected to a tab strip. The intent's "type" extra picks the starting tab. An
 * optional cancel button hides the keyboard and closes the screen, and back can require a second
 * press to exit. The cancel button, the back exits and onDestroy each set result 100.
 */
package com.zendevan.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zendevan.ActivityStackManager;
import com.zendevan.AppConfig;
import com.zendevan.ClickThrottle;
import com.zendevan.ImmersiveActivity;
import com.zendevan.R;
import com.zendevan.commonview.PagerSlidingTabStripNative;
import com.zendevan.fragment.CommonLoginFragment;
import com.zendevan.fragment.LoginByMSgFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面 登录类型：手机验证码登录和普通登录
 * 
 */
public class LoginWithoutRegisterActivity extends ImmersiveActivity implements View.OnClickListener
{
	private TextView cancelView;
	private ViewPager viewPager;
	private PagerSlidingTabStripNative tabStrip;
	private List<Fragment> fragments;

	public void setPage(int page)
	{
		if (viewPager != null)
		{
			viewPager.setCurrentItem(page);
		}
	}

	public void setPagerAdapter(PagerAdapter adapter)
	{
		if (viewPager != null)
		{
			viewPager.setAdapter(adapter);
			if (tabStrip != null)
			{
				tabStrip.setViewPager(viewPager);
			}
		}
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	long lastBackTime = 0;
	long exitIntervalMs = 3000;

	@Override
	public void onBackPressed()
	{
		if (AppConfig.getInstance().isDoubleBackExit())
		{
			long thisBackTime = System.currentTimeMillis();
			// Example: a press at t shows the toast; a second press before t+3000 ms exits, while
			// one at t+3000 or later shows the toast again and restarts the window.
			if ((thisBackTime - lastBackTime) >= exitIntervalMs)
			{
				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				lastBackTime = thisBackTime;
				return;
			} else
			{
				// The configured exit listener is notified before the activity closes.
				AppConfig.getInstance().getExitListener().onExit();
				this.setResult(100);
				super.onBackPressed();
			}
		} else
		{
			this.setResult(100);
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v)
	{
		if (ClickThrottle.isFastClick(300))
			return;
		int id = v.getId();
		if (id == R.id.tv_lm_cancle)
		{
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when the input manager is active and a focused view with
			// a window token exists.
			if (imm.isActive() && getCurrentFocus() != null)
			{
				if (getCurrentFocus().getWindowToken() != null)
				{
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			this.setResult(100);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_without_reg_belongto_uc2345);
		fragments = new ArrayList<Fragment>();
		// The order must match TabPagerAdapter's titles: index 0 is SMS login and index 1 is
		// normal login.
		fragments.add(new LoginByMSgFragment());
		fragments.add(new CommonLoginFragment());

		cancelView = (TextView) findViewById(R.id.tv_lm_cancle);
		cancelView.setOnClickListener(this);
		if (AppConfig.getInstance().isShowCancel())
		{
			cancelView.setVisibility(View.VISIBLE);
		} else
		{
			cancelView.setVisibility(View.GONE);
		}
		tabStrip = (PagerSlidingTabStripNative) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Needs viewPager and tabStrip found first; otherwise setPagerAdapter silently does
		// nothing.
		setPagerAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		// With two pages, a limit of 2 keeps both fragments alive when switching tabs.
		viewPager.setOffscreenPageLimit(2);
		if (getIntent().getExtras() != null)
		{
			// The "type" value is used directly as the page index and defaults to 0.
			int type = getIntent().getExtras().getInt("type", 0);
			setPage(type);
		} else
		{
			setPage(0);
		}
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		this.setResult(100);
		super.onDestroy();
		// The stack is cleared after the activity's own teardown.
		ActivityStackManager.clear();
	}

	class TabPagerAdapter extends FragmentPagerAdapter
	{
		/**
		 * getCount follows this array, so fragments must hold at least as many entries in the same
		 * order.
		 */
		private final String[] titles = { "手机验证码登录", "普通登录" };

		public TabPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return titles[position];
		}

		@Override
		public int getCount()
		{
			return titles.length;
		}

		@Override
		public Fragment getItem(int position)
		{
			if (fragments == null)
				return null;
			return fragments.get(position);
		}
	}
}
