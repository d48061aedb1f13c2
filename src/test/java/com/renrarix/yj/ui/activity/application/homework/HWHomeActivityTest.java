package com.renrarix.yj.ui.activity.application.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.TestServer;
import com.renrarix.yj.data.database.homework.PublishNewHWSet;
import com.renrarix.yj.data.entity.homework.HomeworkEntity;
import com.renrarix.yj.http.request.homework.ReadHomeworkRequest;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.ui.widget.PullToRefreshListView;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class HWHomeActivityTest {

	private static ListView list(HWHomeActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.ptrl)).getRefreshableView();
	}

	/**
	 * Passing null as the view to reuse makes the adapter build a new row, so the position need
	 * not be on screen.
	 */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String state(ListView lv, int position) {
		return ((TextView) row(lv, position).findViewById(R.id.tv_state)).getText().toString();
	}

	@Test
	public void teacherPagesDeletesAndShowsPublishing() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("teacher");
		HWHomeActivity a = Robolectric.buildActivity(HWHomeActivity.class).setup().get();
		ListView lv = list(a);
		// Near the end with fewer rows than the total (12) the next page loads; then no more.
		TestServer.waitFor(() -> lv.getCount() == 12 && lv.getFooterViewsCount() == 0);
		// The server pages 10 homeworks at a time, so 12 took two requests. Selecting the last row
		// must not start a third, which the footer count staying 0 checks.
		lv.setSelection(11);
		ShadowLooper.idleMainLooper();
		assertEquals(0, lv.getFooterViewsCount());

		row(lv, 0).findViewById(R.id.btn_delete).performClick();
		// The server's DelHomework drops the entry, so 12 − 1 = 11 rows are expected.
		TestServer.waitFor(() -> lv.getCount() == 11 && lv.getFooterViewsCount() == 0);
		assertEquals(a.getString(R.string.timing_delete_success), ShadowToast.getTextOfLatestToast());

		// A homework still publishing shows first, without a delete button.
		HomeworkEntity hw = new HomeworkEntity();
		hw.setContent("Draft");
		PublishNewHWSet.insertHomework(a, hw);
		// The test uses this broadcast to make the screen pick up the locally stored entry. The
		// count 12 is the 11 server rows plus that one.
		a.sendBroadcast(new Intent(BroadcastManager.getFullAction(a, 9)));
		TestServer.waitFor(() -> lv.getCount() == 12);
		assertEquals(a.getString(R.string.hw_publishing), state(lv, 0));
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.btn_delete).getVisibility());
		s.stop();
	}

	@Test
	public void studentFiltersByCourseAndReads() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("parent");
		HWHomeActivity a = Robolectric.buildActivity(HWHomeActivity.class).setup().get();
		ListView lv = list(a);
		TestServer.waitFor(() -> lv.getCount() == 13);

		// The course popup: English (ID 4) has 5 homeworks; its first page replaces the list, even
		// when picked while Math's list is still loading.
		a.findViewById(R.id.btn_pop).performClick();
		ListView pop = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TestServer.waitFor(() -> pop.getAdapter().getCount() == 2);
		// Row 0 is picked and the popup reopened for row 1 without waiting, so the first course's
		// page is still in flight when English is chosen.
		row(pop, 0).performClick();
		a.findViewById(R.id.btn_pop).performClick();
		row(pop, 1).performClick();
		TestServer.waitFor(() -> lv.getCount() == 5);

		// Tapping an unread row marks it read; one read elsewhere meanwhile (1006) is read too.
		assertEquals(a.getString(R.string.hw_unread), state(lv, 0));
		row(lv, 0).performClick();
		TestServer.waitFor(() -> "".equals(state(lv, 0)));
		HttpResponse other = new HttpResponse();
		// Marks homework 11 read through the HTTP layer directly, outside the screen, so the list
		// is not told of it.
		HttpManager.startRequest(a, new ReadHomeworkRequest(BaseEntity.class, GlobalManager.getToken(a), "11"), other);
		TestServer.waitFor(() -> other.getBaseEntity() != null);
		row(lv, 1).performClick();
		TestServer.waitFor(() -> "".equals(state(lv, 1)));
		// The second tap gets code 1006 from the server's ReadHomework, which rejects a reader
		// already listed. The row must still turn read and no toast may appear.
		assertNull(ShadowToast.getTextOfLatestToast());
		s.stop();
	}
}
