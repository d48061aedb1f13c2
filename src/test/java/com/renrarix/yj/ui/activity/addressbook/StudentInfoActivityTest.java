/*
 * Checks StudentInfoActivity fed in two ways. By EXTRA_SN, it loads the person from the stub
 * server and shows a toast when no account matches. By EXTRA_STUDENT_INFO, it shows the passed
 * PersonEntity with no server running. The tests exercise the relation rows, the call, send and
 * avatar buttons, and the no-remind checkbox, which asks before it adds an SN to
 * MessageNoRemindSet.
 */
package com.renrarix.yj.ui.activity.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.TestServer;
import com.renrarix.yj.data.database.message.MessageNoRemindSet;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.data.entity.SendEntity;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.ui.activity.message.SendMessageActivity;
import com.renrarix.yj.util.ui.activity.ViewImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class StudentInfoActivityTest {

	/**
	 * Reads the TextView at position child inside the RelativeLayout row; as the checks below use
	 * it, child 0 is the label and child 1 the mobile. A non-TextView child throws
	 * ClassCastException.
	 */
	private static String text(StudentInfoActivity a, int row, int child) {
		return ((TextView) ((RelativeLayout) a.findViewById(row)).getChildAt(child)).getText().toString();
	}

	@Test
	public void bySnShowsRelationsAndActs() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("teacher");
		Intent in = new Intent(TestServer.context(), StudentInfoActivity.class).putExtra(StudentInfoActivity.EXTRA_SN, "10010020001");
		StudentInfoActivity a = Robolectric.buildActivity(StudentInfoActivity.class, in).setup().get();
		// The name filling in shows the server reply has been applied before the rows are read.
		TestServer.waitFor(() -> "Zhang Wei".equals(((TextView) a.findViewById(R.id.tv_name)).getText().toString()));

		// Two relations fill rows 1 and 2 (masked mobiles); row 3's call button stays hidden.
		assertEquals("Mother", text(a, R.id.rl_user1, 0));
		assertEquals("138****0003", text(a, R.id.rl_user2, 1));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_user3_call).getVisibility());

		a.findViewById(R.id.iv_user2_call).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, next.getAction());
		// The row shows the mobile masked, but the dial intent carries it in full; ACTION_DIAL
		// opens the dialer without placing the call.
		assertEquals("tel:13800000003", next.getData().toString());

		a.findViewById(R.id.ib_send_sms).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(SendMessageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10010020001", ((SendEntity) next.getSerializableExtra("extra_sends")).getSNs());

		// Tapping the avatar opens ViewImageActivity.
		a.findViewById(R.id.div_user_logo).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(ViewImageActivity.class.getName(), next.getComponent().getClassName());

		// No such student: the page stays empty and send does nothing.
		in.putExtra(StudentInfoActivity.EXTRA_SN, "10010029999");
		StudentInfoActivity none = Robolectric.buildActivity(StudentInfoActivity.class, in).setup().get();
		TestServer.waitFor(() -> "No such account: 10010029999".equals(ShadowToast.getTextOfLatestToast()));
		// Earlier starts are cleared, so the null check sees only what the send tap would start.
		shadowOf(none).clearNextStartedActivities();
		none.findViewById(R.id.ib_send_sms).performClick();
		assertNull(shadowOf(none).getNextStartedActivity());
		s.stop();
	}

	@Test
	public void handedInTeacherAndNoRemindDialog() throws Exception {
		// Sets the logged-in account in memory only, with no server running; its SN differs from
		// the person shown.
		PersonEntity me = new PersonEntity();
		me.parseEntity("{\"SN\":\"10010020001\"}");
		GlobalManager.setAccount(TestServer.context(), me);
		PersonEntity p = new PersonEntity();
		p.parseEntity("{\"SN\":\"10010010001\",\"RealName\":\"Li Ming\",\"Relations\":[{\"Header\":\"x\",\"Mobile\":\"13800000001\"}]}");
		// The whole entity is passed in, so the page fills without a server request.
		Intent in = new Intent(TestServer.context(), StudentInfoActivity.class).putExtra(StudentInfoActivity.EXTRA_STUDENT_INFO, p);
		StudentInfoActivity a = Robolectric.buildActivity(StudentInfoActivity.class, in).setup().get();

		// One relation fills row 1 only; a teacher's row is labelled as a phone.
		assertEquals(a.getString(R.string.studentinfo_phone), text(a, R.id.rl_user1, 0));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_user2_call).getVisibility());

		// Checking asks first: cancel stores nothing, confirm stores; unchecking removes.
		CheckBox cb = (CheckBox) a.findViewById(R.id.cb_sms_noremind);
		// The click only opens the confirm dialog; the box stays unchecked until it is confirmed.
		cb.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(cb.isChecked());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets any work queued by the button run before the checks.
		ShadowLooper.idleMainLooper();
		assertFalse(MessageNoRemindSet.isExist(a, "10010010001"));
		cb.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(cb.isChecked());
		assertTrue(MessageNoRemindSet.isExist(a, "10010010001"));
		// Unchecking removes the SN at once, with no dialog.
		cb.performClick();
		assertFalse(cb.isChecked());
		assertFalse(MessageNoRemindSet.isExist(a, "10010010001"));
	}
}
