/*
 * Checks two application lists that are filled from the stub server while logged in as the
 * teacher. The grade zone marks the classes that have unread blogs. The timing list removes a
 * contact when its delete button is tapped. row() builds each row view straight from the adapter,
 * so the checks do not depend on which rows the ListView has laid out.
 */
package com.renrarix.yj.ui.activity.application;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.TestServer;
import com.renrarix.yj.ui.activity.application.gradezone.GZHomeActivity;
import com.renrarix.yj.ui.activity.application.timing.TimingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class GZHomeTimingTest {

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	@Test
	public void gradeZoneMarksClassesWithUnreadBlogs() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("teacher");
		ListView lv = (ListView) Robolectric.buildActivity(GZHomeActivity.class).setup().get().findViewById(R.id.lv);
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 2);
		// Class 1 holds two blogs the teacher hasn't read; Class 2 none.
		assertEquals("Class 1", ((TextView) row(lv, 0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.iv_gz_unread).getVisibility());
		assertEquals("Class 2", ((TextView) row(lv, 1).findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.INVISIBLE, row(lv, 1).findViewById(R.id.iv_gz_unread).getVisibility());
		s.stop();
	}

	@Test
	public void timingListsContactsAndDeletesOne() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("teacher");
		ListView lv = (ListView) Robolectric.buildActivity(TimingActivity.class).setup().get().findViewById(R.id.lv);
		// The adapter is taken once, and the same instance is expected to change in place after
		// the delete.
		ListAdapter adapter = lv.getAdapter();
		TestServer.waitFor(() -> adapter.getCount() == 3);
		assertEquals("Wang Fang", ((TextView) row(lv, 0).findViewById(R.id.tv_name)).getText().toString());
		// The count is checked right after the click, with no wait, so the delete updates the
		// adapter synchronously. The former second contact then sits at row 0.
		row(lv, 0).findViewById(R.id.iv_del).performClick();
		assertEquals(2, adapter.getCount());
		assertEquals("Zhang Wei", ((TextView) row(lv, 0).findViewById(R.id.tv_name)).getText().toString());
		s.stop();
	}
}
