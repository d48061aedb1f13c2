/*
 * Checks a parent's address book against the stub server in two modes. Opened plainly, tapping a
 * contact opens StudentInfoActivity with that PersonEntity. Opened with SHARE_IMAGE_URL, tapping a
 * contact starts SendMessageActivity addressed to that contact, with the image URL as its text.
 */
package com.renrarix.yj.ui.activity.addressbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.renrarix.yj.R;
import com.renrarix.yj.TestServer;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.data.entity.SendEntity;
import com.renrarix.yj.ui.activity.message.SendMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

	@Test
	public void contactsOpenInfoOrReceiveSharedImage() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("parent");
		AddressBookActivity a = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// A parent's contacts: the teachers of the child's class.
		TestServer.waitFor(() -> lv.getCount() == 2);
		// A null view with position 0 selects the first contact, whose entity is passed on under
		// EXTRA_STUDENT_INFO.
		lv.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(StudentInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10010010001", ((PersonEntity) next.getSerializableExtra(StudentInfoActivity.EXTRA_STUDENT_INFO)).getSN());

		// A second instance, built with the share extra, loads the same two contacts but changes
		// what a tap does.
		Intent in = new Intent(a, AddressBookActivity.class).putExtra(AddressBookActivity.SHARE_IMAGE_URL, "http://h/i.png");
		AddressBookActivity share = Robolectric.buildActivity(AddressBookActivity.class, in).setup().get();
		ListView shareLv = (ListView) share.findViewById(R.id.lv);
		TestServer.waitFor(() -> shareLv.getCount() == 2);
		shareLv.performItemClick(null, 1, 1);
		next = shadowOf(share).getNextStartedActivity();
		assertEquals(SendMessageActivity.class.getName(), next.getComponent().getClassName());
		// The SendEntity holds only the tapped contact, at position 1, so getSNs is that single
		// SN.
		assertEquals("10010010002", ((SendEntity) next.getSerializableExtra("extra_sends")).getSNs());
		assertEquals("http://h/i.png", next.getStringExtra("extra_text"));
		s.stop();
	}
}
