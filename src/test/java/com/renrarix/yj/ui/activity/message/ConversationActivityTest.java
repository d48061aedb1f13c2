package com.renrarix.yj.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.TestServer;
import com.renrarix.yj.data.database.message.LastMessageSet;
import com.renrarix.yj.data.database.message.MessageSet;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.data.entity.SendEntity;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.service.MessageService;
import com.renrarix.yj.ui.activity.chat.VoiceChatActivity;
import com.renrarix.yj.util.io.FileUtil;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.network.downloads.FileDownloadManager;
import com.renrarix.yj.util.network.downloads.FileTask;
import com.renrarix.yj.util.ui.activity.VideoViewActivity;
import com.renrarix.yj.util.ui.activity.ViewImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import java.util.concurrent.TimeUnit;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
	private static final String ZHANG = "10010020001", LI = "10010010001";
	private final Application mApp = RuntimeEnvironment.getApplication();

	/**
	 * Returns the controller, already set up, so a test can destroy the screen while a send is in
	 * flight.
	 */
	private static ActivityController<ConversationActivity> build(String sn, String name) {
		Intent i = new Intent(TestServer.context(), ConversationActivity.class).putExtra("extra_sn", sn).putExtra("extra_name", name);
		return Robolectric.buildActivity(ConversationActivity.class, i).setup();
	}

	private static ConversationActivity open(String sn, String name) {
		return build(sn, name).get();
	}

	/**
	 * Renders row i through the adapter with no view to reuse, so it can be clicked even when off
	 * screen.
	 */
	private static View row(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Starting the service pulls the server's Message method, which hands out each undelivered
	 * message once and marks it delivered. The wait ends when the service's static busy flag
	 * clears.
	 */
	private static void pull() throws Exception {
		Robolectric.buildService(MessageService.class).create().startCommand(0, 0);
		TestServer.waitFor(() -> !MessageService.mMsgRequesting);
	}

	private Intent next() {
		return shadowOf(mApp).getNextStartedActivity();
	}

	/**
	 * Writes to the local store only, never to the server. Status values as these tests use them:
	 * 1 while sending, 2 sent, 3 failed.
	 */
	private static MessageEntity local(String sn, boolean send, int type, String content, long batch, int status) {
		MessageEntity m = new MessageEntity();
		m.setRecObject(sn);
		m.setSend(send);
		m.setMsgType(type);
		m.setSmsContent(content);
		m.setBatchNumber(batch);
		m.setMsgStatus(status);
		MessageSet.insertMessage(TestServer.context(), m);
		return m;
	}

	@Test
	public void tabListsConversationsAndOpensOneReadPlayingItsVoice() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("teacher");
		pull();
		MessageActivity tab = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView lv = (ListView) tab.findViewById(R.id.lv);
		assertEquals("Sunny Hill School (1)", text(row(tab, 0), android.R.id.text1));
		assertEquals("[Voice]", text(row(tab, 1), android.R.id.text2));
		// Clears earlier starts so next() returns the intent from this click.
		shadowOf(mApp).clearNextStartedActivities();
		shadowOf(lv).performItemClick(1);
		ConversationActivity c = Robolectric.buildActivity(ConversationActivity.class, next()).setup().get();
		ShadowLooper.idleMainLooper();
		// Opening Zhang Wei's conversation reads it, leaving only the school row's one unread
		// message in the total.
		assertEquals(1, LastMessageSet.getTotalNewMessageCount(mApp));
		assertEquals("Zhang Wei", text(row(tab, 1), android.R.id.text1));

		// A text then a voice message, received.
		ListView clv = (ListView) c.findViewById(R.id.lv);
		assertEquals(1, clv.getAdapter().getItemViewType(0));
		assertEquals(5, clv.getAdapter().getItemViewType(1));
		View voice = row(c, 1);
		// The path where the downloader stores the audio. Playing waits for that file to arrive
		// from the server's GetAudio.
		String path = new FileTask(XxtUtil.getMsgAudioUrl(c, "a1")).getFullPath(c);
		TestServer.waitFor(() -> !FileUtil.isEmptyFile(path));
		// The shadow player needs info for this data source before it can play it: 1000 ms long,
		// no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		voice.findViewById(R.id.rl_content).performClick();
		MessageEntity item = c.mMessages.get(1);
		assertTrue(item.isAudioPlaying());
		assertFalse(MessageSet.getMessages(c, ZHANG).get(1).isAudioUnread());
		// The player says it ended (4); a phone call (19) stops playing too.
		ShadowLooper.idleMainLooper();
		assertTrue(item.isAudioPlaying());
		// Moving the clock 2 s passes the 1000 ms length, so playback completes.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(item.isAudioPlaying());
		// Set by hand so each broadcast's effect shows without starting playback again.
		item.setAudioPlaying(true);
		mApp.sendBroadcast(new Intent(BroadcastManager.getFullAction(mApp, 19)));
		ShadowLooper.idleMainLooper();
		assertFalse(item.isAudioPlaying());
		// So does a headset pulled out (20).
		item.setAudioPlaying(true);
		// A headset plug broadcast with state 0 reports the headset removed.
		mApp.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		ShadowLooper.idleMainLooper();
		assertFalse(item.isAudioPlaying());
		s.stop();
	}

	@Test
	public void sendsMarkingSentOrFailedAndResends() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("teacher");
		Robolectric.buildService(MessageService.class).create();// it records every send's reply
		// Kept as a controller so the screen can be destroyed before the server replies.
		ActivityController<ConversationActivity> left = build(ZHANG, "Zhang Wei");
		ConversationActivity c = left.get();
		((EditText) c.findViewById(R.id.et_content)).setText("Hello");
		c.findViewById(R.id.btn_send).performClick();
		assertEquals(1, MessageSet.getMessages(c, ZHANG).get(0).getMsgStatus());
		assertEquals("Hello", LastMessageSet.getLastMessages(c).get(0).getSmsContent());
		// The screen left before the reply: the message is still marked sent.
		left.destroy();
		// Read through the application context because c is destroyed by now.
		TestServer.waitFor(() -> MessageSet.getMessages(mApp, ZHANG).get(0).getMsgStatus() == 2);

		// No such user: the send fails; a failed text's menu ends with resend (index 4).
		ConversationActivity bad = open("10010029999", "Nobody");
		((EditText) bad.findViewById(R.id.et_content)).setText("Hi");
		bad.findViewById(R.id.btn_send).performClick();
		// SendMessage checks every recipient and fails with code 1 on an unknown SN, which the
		// screen shows as status 3.
		TestServer.waitFor(() -> bad.mMessages.get(0).getMsgStatus() == 3);
		assertEquals(View.VISIBLE, row(bad, 0).findViewById(R.id.iv_status).getVisibility());
		menu(bad, 0, R.id.tv_content, 4);
		assertEquals(1, MessageSet.getMessages(bad, "10010029999").get(0).getMsgStatus());
		// The resend goes to the same unknown SN, so it fails again.
		TestServer.waitFor(() -> bad.mMessages.get(0).getMsgStatus() == 3);

		// To two at once: each conversation holds it.
		SendEntity to = new SendEntity();
		// The server splits SNs on commas and stores one copy per recipient under a single ID.
		to.setSNs(ZHANG + ",10010010002");
		to.setNames("Zhang Wei,Wang Fang");
		Activity send = Robolectric.buildActivity(SendMessageActivity.class, new Intent(mApp, SendMessageActivity.class).putExtra("extra_sends", to))
				.setup().get();
		((EditText) send.findViewById(R.id.et_content)).setText("At 5");
		send.findViewById(R.id.btn_send).performClick();
		// In Zhang Wei's conversation this is index 1, after "Hello".
		TestServer.waitFor(() -> send.isFinishing() && MessageSet.getMessages(mApp, ZHANG).get(1).getMsgStatus() == 2
				&& MessageSet.getMessages(mApp, "10010010002").get(0).getMsgStatus() == 2);
		s.stop();
	}

	@Test
	public void rowsOpenImageVideoPageAndCall() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("parent");
		pull();
		local(LI, false, 9, "Voice call", System.currentTimeMillis(), 2);
		local(LI, false, 2, "m2", System.currentTimeMillis() + 1, 2);
		// Li Ming's text, image, video, the call and a second image.
		ConversationActivity c = open(LI, "Li Ming");
		shadowOf(mApp).clearNextStartedActivities();
		row(c, 4).findViewById(R.id.div_image).performClick();
		Intent image = next();
		// The URL list holds both images, so the first one's ID is found even though the second
		// image's row was tapped.
		assertTrue(image.getStringExtra("extra_urls").contains("TagID=m1"));
		// The viewer pages through both images from the tapped one; a tap closes it.
		Activity viewer = Robolectric.buildActivity(ViewImageActivity.class, image).setup().get();
		ViewPager vp = (ViewPager) viewer.findViewById(R.id.vp);
		assertEquals(2, vp.getAdapter().getCount());
		// Index 1 is the tapped, second image.
		assertEquals(1, vp.getCurrentItem());
		vp.setCurrentItem(0);
		ShadowLooper.idleMainLooper();
		vp.getChildAt(0).performClick();
		assertTrue(viewer.isFinishing());

		View video = row(c, 2);
		String path = new FileTask(XxtUtil.getVideoUrl(c, "v1")).getFullPath(c);
		// Also waits for the download manager to go idle, so the tap passes the finished local
		// file's path.
		TestServer.waitFor(() -> !FileUtil.isEmptyFile(path) && FileDownloadManager.getDoingTask() == null);
		video.findViewById(R.id.div_image).performClick();
		Intent play = next();
		assertEquals(path, play.getStringExtra("extra_urls"));
		Robolectric.buildActivity(VideoViewActivity.class, play).setup();

		row(c, 3).findViewById(R.id.tv_content).performClick();
		// The call starts only after a server reply, hence the wait for a started activity.
		TestServer.waitFor(() -> shadowOf(mApp).peekNextStartedActivity() != null);
		Intent call = next();
		assertEquals(VoiceChatActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(1, call.getIntExtra("person_type", 0));
		// SchoolServer's StartVoiceCall builds the channel as the caller's SN followed by the Time
		// parameter, which this prefix check relies on.
		assertTrue(call.getStringExtra("extra_channel").startsWith(ZHANG));
		// Held down, the call row opens its menu only: lifting the finger calls no one.
		ListView lv = (ListView) c.findViewById(R.id.lv);
		// The on-screen child is used, not a fresh adapter view, since the press goes through
		// touch events. Position 3 becomes a child index by subtracting the first visible
		// position.
		View held = lv.getChildAt(3 - lv.getFirstVisiblePosition()).findViewById(R.id.tv_content);
		long t = SystemClock.uptimeMillis();
		held.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Holding for one second passes Android's default 500 ms long-press timeout, so the press
		// turns into a long click.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		held.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowLooper.idleMainLooper();
		// The real sleep and extra idles give a late call start time to show up before next() is
		// checked for null.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertNull(next());

		row(open("10010660001", "Sunny Hill School"), 0).findViewById(R.id.ll_msg).performClick();
		assertEquals("https://example.com/sports", next().getStringExtra("extra_url"));
		s.stop();
	}

	/**
	 * Long-presses the given view in a row and picks entry which from the dialog that opens.
	 */
	private static void menu(Activity a, int pos, int id, int which) {
		row(a, pos).findViewById(id).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	@Test
	public void timesGroupAndMenuIndicesPickTheirOperation() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("teacher");
		String sn = "10010020002";
		// Batch times fall 0, 2 min, 5 min 20 s and 6 min 50 s after t. The fourth message is a
		// failed image (status 3).
		long t = 1717200000000L;
		local(sn, true, 1, "one", t, 2);
		local(sn, true, 1, "two", t + 120000, 2);
		local(sn, true, 1, "three", t + 320000, 2);
		local(sn, true, 2, "m1", t + 410000, 3);
		ConversationActivity c = open(sn, "Chen Jie");
		// A time shows once 5 minutes have built up since the last shown one.
		int[] shown = { View.VISIBLE, View.GONE, View.VISIBLE, View.GONE };
		for (int i = 0; i < 4; i++) {
			assertEquals(shown[i], row(c, i).findViewById(R.id.tv_msg_time).getVisibility());
		}
		// A text's menu: delete, clear, share, copy.
		shadowOf(mApp).clearNextStartedActivities();
		menu(c, 0, R.id.tv_content, 3);
		assertEquals("one", ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		menu(c, 0, R.id.tv_content, 2);
		// Sharing starts a chooser, which wraps the share intent in EXTRA_INTENT.
		assertEquals("one", ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// A failed image's: delete, clear, share, resend.
		menu(c, 3, R.id.div_image, 3);
		assertEquals(1, MessageSet.getMessages(c, sn).get(3).getMsgStatus());
		// Deleting "one" leaves three messages. The last-message entry follows the newest
		// remaining one, the image.
		menu(c, 0, R.id.tv_content, 0);
		List<MessageEntity> left = MessageSet.getMessages(c, sn);
		assertEquals("two", left.get(0).getSmsContent());
		assertEquals(3, left.size());
		assertEquals("m1", LastMessageSet.getLastMessages(c).get(0).getSmsContent());
		// Clearing empties the conversation and drops it from the last-message list.
		menu(c, 0, R.id.tv_content, 1);
		assertTrue(MessageSet.getMessages(c, sn).isEmpty());
		assertTrue(LastMessageSet.getLastMessages(c).isEmpty());
		s.stop();
	}
}
