/*
 * Runs the publish flow as a teacher. The homework list is opened first so its reload can be
 * watched. Then the publish screen is filled in through its option screens and sent. pick() plays
 * the round trip to an option screen: it builds that screen from the button's intent, taps rows,
 * and hands its result back as an activity result.
 */
package com.renrarix.yj.ui.activity.application.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.renrarix.yj.R;
import com.renrarix.yj.TestServer;
import com.renrarix.yj.data.database.homework.PublishNewHWSet;
import com.renrarix.yj.data.entity.homework.ClassAndCourseListEntity;
import com.renrarix.yj.data.entity.homework.HomeworkEntity;
import com.renrarix.yj.ui.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class HWPublishActivityTest {

	/** Picks rows on the option screen the button opens; returns the button's new text. */
	private static String pick(HWPublishActivity p, int button, int... rows) throws Exception {
		// A one-element array lets the lambda hand the started intent out, since captured locals
		// must be effectively final.
		Intent[] in = new Intent[1];
		// The button is clicked again on each poll until the intent carries both options, as the
		// list it passes may not have loaded yet.
		TestServer.waitFor(() -> {
			p.findViewById(button).performClick();
			in[0] = shadowOf(p).getNextStartedActivity();
			return ((ClassAndCourseListEntity) in[0].getSerializableExtra(HWOptionActivity.EXTRA_ENTITY)).getClassAndCourse().size() == 2;
		});
		HWOptionActivity o = Robolectric.buildActivity(HWOptionActivity.class, in[0]).setup().get();
		ListView lv = (ListView) o.findViewById(R.id.lv);
		for (int row : rows) {
			lv.getAdapter().getView(row, null, lv).performClick();
		}
		// A course tap closes the option screen by itself, so confirm is pressed only when it is
		// still open.
		if (!o.isFinishing()) {
			o.findViewById(R.id.btn_confirm).performClick();
		}
		shadowOf(p).receiveResult(in[0], Activity.RESULT_OK, shadowOf(o).getResultIntent());
		return ((Button) p.findViewById(button)).getText().toString();
	}

	@Test
	public void publishesThroughOptionsAndList() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("teacher");
		HWHomeActivity home = Robolectric.buildActivity(HWHomeActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.ptrl)).getRefreshableView();
		TestServer.waitFor(() -> list.getCount() == 12);
		HWPublishActivity p = Robolectric.buildActivity(HWPublishActivity.class).setup().get();

		// Course: a single tap picks and closes; classes: ticked, then confirmed.
		assertEquals("English", pick(p, R.id.btn_course, 1));
		p.findViewById(R.id.btn_publish).performClick();
		assertEquals(p.getString(R.string.hw_publish_incomplete), ShadowToast.getTextOfLatestToast());
		assertEquals("Class 1,Class 2", pick(p, R.id.btn_class, 0, 1));

		((EditText) p.findViewById(R.id.et_content)).setText("Read chapter 2");
		p.findViewById(R.id.btn_publish).performClick();
		// Kept locally as publishing until the server answers, then removed and the list reloads.
		assertEquals(1, PublishNewHWSet.getHomeworkEntitys(p).size());
		TestServer.waitFor(() -> p.isFinishing());
		assertEquals(0, PublishNewHWSet.getHomeworkEntitys(p).size());
		TestServer.waitFor(() -> list.getCount() == 13);
		// The server gives a new homework the highest stored ID plus one and lists newest first by
		// ID, so the new entry is row 0.
		assertEquals("15", ((HomeworkEntity) list.getAdapter().getItem(0)).getId());
		s.stop();
	}
}
