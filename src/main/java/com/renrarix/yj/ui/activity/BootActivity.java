/*
 * Routes the launcher: a non-empty stored token opens HomeActivity at once; otherwise a ViewPager
 * of BootPagerAdapter's guide pages is shown, and its skip callback opens LoginActivity.
 */
package com.renrarix.yj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.renrarix.yj.R;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.ui.activity.account.LoginActivity;
import com.renrarix.yj.ui.adapter.BootPagerAdapter;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * The launcher: a stored account goes straight home, otherwise the three guide pages lead to login.
 */
public class BootActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Checked before setContentView, so a logged-in start never inflates the guide layout;
		// finish keeps this screen off the back stack.
		if (!StringUtil.isEmpty(GlobalManager.getToken(this))) {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
			return;
		}

		setContentView(R.layout.activity_boot);

		BootPagerAdapter adapter = new BootPagerAdapter(this);
		adapter.setOnSkipListener(new BootPagerAdapter.OnSkipListener() {
			@Override
			public void onSkip() {
				// This screen is finished, so Back from login doesn't return to the guide.
				startActivity(new Intent(mBaseActivity, LoginActivity.class));
				finish();
			}
		});
		((ViewPager) findViewById(R.id.vp)).setAdapter(adapter);
	}
}
