/*
 * Robolectric tests of XxtUtil: duration and phone formatting, account classification by SN,
 * default avatars, app icons and backgrounds, message filtering, answer strings, and contact
 * lookup. Each account check stores an account JSON and then resets GlobalManager. The contact
 * test installs the Contacts provider below under the contacts authority; it answers fixed rows
 * only for contact 7.
 */
package com.renrarix.yj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.data.entity.PersonEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XxtUtilTest {
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void accountCodesAndFormats() {
		// 75 seconds gives one minute and 15 seconds, written 1'15". Under a minute only the
		// seconds show, as in 45".
		assertEquals("1'15\"", XxtUtil.getRecordDuringString(75));
		assertEquals("45\"", XxtUtil.getRecordDuringString(45));
		// The first three and last four digits are kept and the middle four are masked; null gives
		// an empty string.
		assertEquals("138****5678", XxtUtil.getHidePhoneNumber("13812345678"));
		assertEquals("", XxtUtil.getHidePhoneNumber(null));

		// These SNs differ only in the two digits after 12345: the test expects 01 to count as a
		// teacher and 02 not to.
		ShareManager.setAccount(mContext, "{\"SN\":\"12345016789\"}");
		GlobalManager.destory();
		assertTrue(XxtUtil.isTeacherAccount(mContext));
		ShareManager.setAccount(mContext, "{\"SN\":\"12345026789\"}");
		GlobalManager.destory();
		assertFalse(XxtUtil.isTeacherAccount(mContext));
		// An SN with 66 in the same place counts as an SP account even with surrounding spaces; 01
		// does not.
		assertTrue(XxtUtil.isSPAccount(mContext, " 12345666789 "));
		assertFalse(XxtUtil.isSPAccount(mContext, "12345016789"));

		// The same two digits select the avatar: 11 gives the dept avatar, 13 the class avatar, 01
		// the teacher avatar and 66 the SP logo, while an empty SN falls back to the person
		// avatar.
		assertEquals(R.drawable.bg_dept_avatar, XxtUtil.getDefaultAvatarResid("12345116789"));
		assertEquals(R.drawable.bg_class_avatar, XxtUtil.getDefaultAvatarResid("12345136789"));
		assertEquals(R.drawable.bg_teacher_avatar, XxtUtil.getDefaultAvatarResid("12345016789"));
		assertEquals(R.drawable.ic_sp_logo, XxtUtil.getDefaultAvatarResid("12345666789"));
		assertEquals(R.drawable.bg_person_avatar, XxtUtil.getDefaultAvatarResid(""));
		// A code beginning 0017 maps to the homework icon, while one beginning 0004 gets 0,
		// meaning no icon.
		assertEquals(R.drawable.ic_home_work, XxtUtil.getApplicationIcon("0017x", "x"));
		assertEquals(0, XxtUtil.getApplicationIcon("0004x", "x"));
		// 5caee6 selects blue, and an unlisted colour such as ffffff falls back to orange.
		assertEquals(R.drawable.bg_home_app_blue, XxtUtil.getHomePageAppBackground("5caee6"));
		assertEquals(R.drawable.bg_home_app_orange, XxtUtil.getHomePageAppBackground("ffffff"));
	}

	@Test
	public void filtersMessagesAndMapsAnswers() {
		// The three entries are Li Lei with no parent name, Wang with parent name li mama, and a
		// null name with parent name Zhang.
		List<MessageEntity> list = Arrays.asList(message("Li Lei", null), message("Wang", "li mama"), message(null, "Zhang"));
		// The pattern li.* is expected to keep two of the three entries, and an empty pattern
		// keeps all three.
		assertEquals(2, XxtUtil.filterMessages(list, "li.*").size());
		assertEquals(3, XxtUtil.filterMessages(list, "").size());

		String[] chars = mContext.getResources().getStringArray(R.array.suishenlian_char);
		String[] chars1 = mContext.getResources().getStringArray(R.array.suishenlian_char1);
		String[] chars2 = mContext.getResources().getStringArray(R.array.suishenlian_char2);
		// The answer for 1 is entry 1 of suishenlian_char. Given type 4 or 5 and that character,
		// the same index is returned from suishenlian_char1 or suishenlian_char2. A string not in
		// the array, such as x, comes back unchanged.
		assertEquals(chars[1], XxtUtil.getAnswerString(mContext, 1));
		assertEquals(chars1[1], XxtUtil.getAnswerString(mContext, 4, chars[1]));
		assertEquals(chars2[1], XxtUtil.getAnswerString(mContext, 5, chars[1]));
		assertEquals("x", XxtUtil.getAnswerString(mContext, 1, "x"));
	}

	@Test
	public void getContactReadsContactsProvider() {
		// Registers Contacts under the contacts authority, so XxtUtil's contact queries reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		PersonEntity p = XxtUtil.getContact(mContext, "7");
		// All the fields are joined with a bar so one assertion covers them. The mobile number
		// comes back as 13812345678 from +86 138 1234 5678, and the address joins region, city and
		// street with no separator.
		assertEquals("Li Lei|13812345678|010-1234|12345|li@msn|li@x.com|BJBeijingRoad 1", p.getRealName() + "|" + p.getMobile() + "|" + p.getTel()
				+ "|" + p.getQQ() + "|" + p.getMSN() + "|" + p.getEmail() + "|" + p.getAddress());
	}

	private static MessageEntity message(String name, String pName) {
		MessageEntity m = new MessageEntity();
		m.setRecObjectName(name);
		m.setRecObjectPName(pName);
		return m;
	}

	/** Answers the contact "7" from fixed rows. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Rows are chosen by URI path: contacts, phones and emails. Any other data query is
			// told apart by the MIME type in args[1], giving IM rows or postal rows.
			String path = uri.getPath();
			MatrixCursor c;
			if (path.equals("/contacts")) {
				c = new MatrixCursor(new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				c.addRow(new Object[] { "Li Lei", 1 });
			} else if (path.equals("/data/phones")) {
				c = new MatrixCursor(new String[] { Phone.NUMBER, Phone.TYPE });
				c.addRow(new Object[] { "010-1234", Phone.TYPE_HOME });
				// One home number and one mobile number, so the phone type decides which field
				// each fills: tel gets 010-1234 and mobile gets the other.
				c.addRow(new Object[] { "+86 138 1234 5678", Phone.TYPE_MOBILE });
			} else if (path.equals("/data/emails")) {
				c = new MatrixCursor(new String[] { Email.DATA });
				c.addRow(new Object[] { "li@x.com" });
			} else if (Im.CONTENT_ITEM_TYPE.equals(args[1])) {
				c = new MatrixCursor(new String[] { Im.PROTOCOL, Im.DATA });
				// The QQ and MSN protocol rows fill the QQ and MSN fields respectively.
				c.addRow(new Object[] { Im.PROTOCOL_QQ, "12345" });
				c.addRow(new Object[] { Im.PROTOCOL_MSN, "li@msn" });
			} else {
				c = new MatrixCursor(new String[] { StructuredPostal.STREET, StructuredPostal.CITY, StructuredPostal.REGION });
				c.addRow(new Object[] { "Road 1", "Beijing", "BJ" });
			}
			// Only contact id 7 in args[0] gets rows; any other id gets an empty cursor with no
			// columns.
			return "7".equals(args[0]) ? c : new MatrixCursor(new String[0]);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
