/*
 * Robolectric tests of the account and message data sets, run over the real content provider.
 * Before each test the stored account is set to SN me and GlobalManager is reset. The account test
 * checks that the newest insert becomes current and that inserting an existing name again updates
 * that row in place. The message test checks conversation order, unread totals, status updates,
 * and deletes by id and by recipient.
 */
package com.renrarix.yj.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.renrarix.yj.data.database.message.LastMessageSet;
import com.renrarix.yj.data.database.message.MessageSet;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.ShareManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataSetsTest
{
	private Context mContext;

	@Before
	public void setUp()
	{
		// Registering the provider first lets the data sets reach it through the content resolver.
		Robolectric.setupContentProvider(DataProvider.class, DataProvider.AUTHORITY);
		mContext = RuntimeEnvironment.getApplication();
		ShareManager.setAccount(mContext, "{\"SN\":\"me\"}");
		GlobalManager.destory();
	}

	@Test
	public void accountsKeepOneCurrent()
	{
		HHAccountSet.insertAccount(mContext, "s", "a", "p1", "sn1");
		HHAccountSet.insertAccount(mContext, "s", "b", "p2", "sn2");
		// group_concat lists cur_account in row order. After a then b, the newest row (b) holds 1
		// and a holds 2, so 1 marks the current account.
		assertEquals("2,1", curFlags());
		HHAccountSet.insertAccount(mContext, "s", "a", "p3", "sn1");
		// Inserting a again makes a current and moves b to 2. The row order is unchanged, showing
		// a was updated rather than re-added.
		assertEquals("1,2", curFlags());
		assertEquals(2, HHAccountSet.getAccounts(mContext).size());
		// get(0) is account a carrying the new password p3; the size check above shows no third
		// row was added.
		assertEquals("p3", HHAccountSet.getAccounts(mContext).get(0).getAccountPassword());
		assertTrue(HHAccountSet.isExist(mContext, "s", "b"));
		HHAccountSet.deleteAccount(mContext, "s", "b");
		assertFalse(HHAccountSet.isExist(mContext, "s", "b"));
		HHAccountSet.deleteAllAccount(mContext);
		assertEquals(0, HHAccountSet.getAccounts(mContext).size());
	}

	@Test
	public void messagesAndConversations()
	{
		MessageEntity sent = message(true, 100, "you");
		MessageEntity got = message(false, 200, "you");
		got.setAudioUnread(true);
		MessageEntity other = message(false, 300, "other");
		// Messages are inserted in the order got, sent, other. For each one, the conversation is
		// updated with 1 for a received message and 0 for a sent one, which gives the unread total
		// of 2 checked below.
		for (MessageEntity m : new MessageEntity[] { got, sent, other })
		{
			MessageSet.insertMessage(mContext, m);
			LastMessageSet.updateLastMessage(mContext, m, m.isSend() ? 0 : 1);
		}
		assertEquals(2, LastMessageSet.getTotalNewMessageCount(mContext));
		List<MessageEntity> last = LastMessageSet.getLastMessages(mContext);
		// The conversation other, updated last and with the highest batch number, comes first. The
		// conversation you has 1 unread from got, since sent added none.
		assertEquals("other", last.get(0).getRecObject());
		assertEquals(1, last.get(1).getUnreadCount());

		got.setAudioUnread(false);
		// The list order follows batch number here: sent (100) precedes got (200) even though it
		// was inserted after it. Index 0 shows sent's new status 3, and index 1 shows got's
		// content with its audio flag cleared.
		MessageSet.updateMessage(mContext, got, 0);
		MessageSet.updateMessage(mContext, sent, 3);
		List<MessageEntity> list = MessageSet.getMessages(mContext, "you");
		assertEquals(3, list.get(0).getMsgStatus());
		assertEquals("text200", list.get(1).getSmsContent());
		assertFalse(list.get(1).isAudioUnread());

		LastMessageSet.clearUnreadCount(mContext, "you");
		LastMessageSet.deleteLastMessage(mContext, "other");
		// Clearing you and deleting other leaves no unread messages and one conversation.
		assertEquals(0, LastMessageSet.getTotalNewMessageCount(mContext));
		assertEquals(1, LastMessageSet.getLastMessages(mContext).size());
		// sent.getId() holds the row id that insertMessage gave it, so only that message is
		// removed.
		MessageSet.deleteMessage(mContext, sent.getId());
		assertEquals(1, MessageSet.getMessages(mContext, "you").size());
		MessageSet.deleteMessages(mContext, "you");
		assertEquals(0, MessageSet.getMessages(mContext, "you").size());
		// deleteMessages removes only recipient you's messages; other's message stays.
		assertEquals(1, MessageSet.getMessages(mContext, "other").size());
	}

	private String curFlags()
	{
		// The selection carries a full statement, and group_concat joins every account's
		// cur_account with commas.
		Cursor c = mContext.getContentResolver().query(HHAccount.CONTENT_URI, null, "select group_concat(cur_account) from hh_account", null, null);
		c.moveToFirst();
		String flags = c.getString(0);
		c.close();
		return flags;
	}

	private static MessageEntity message(boolean send, long batch, String recObject)
	{
		MessageEntity m = new MessageEntity();
		m.setSend(send);
		m.setBatchNumber(batch);
		m.setRecObject(recObject);
		m.setMsgStatus(2);
		m.setMsgType(4);
		m.setSmsContent("text" + batch);
		return m;
	}
}
