/*
 * Checks the first-run guide. With no account in memory, BootActivity shows a three-page
 * ViewPager, and the start button on its last page opens LoginActivity and finishes the guide.
 */
package com.renrarix.yj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renrarix.yj.R;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.ui.activity.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

	@Test
	public void guideStartGoesToLogin() {
		GlobalManager.destory();// no account kept in memory by an earlier test
		BootActivity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
		ViewPager vp = (ViewPager) activity.findViewById(R.id.vp);
		assertEquals(3, vp.getAdapter().getCount());

		// Jumps straight to index 2, the third page, without animation; idling the looper lets the
		// pager lay out the pages around it.
		vp.setCurrentItem(2, false);
		ShadowLooper.idleMainLooper();
		// Only the last page shows its start button.
		for (int i = 0; i < vp.getChildCount(); i++) {
			View btn = vp.getChildAt(i).findViewById(R.id.btn_start);
			// Every child page is searched because the pager keeps neighbouring pages as children;
			// the click goes only to the visible button.
			if (btn.getVisibility() == View.VISIBLE) {
				btn.performClick();
			}
		}

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
