/*
 * Runs the message pull end to end against the stub server, starting from a boot broadcast that
 * asks for MessageService. An alarm tick queued during startup makes the service pull once more
 * after its first reply. The test then checks the stored messages, the change broadcast, the
 * notification and the repeating alarm. Channel 3 counts MessageResponse replies and channel 6
 * counts message-set changes. One sender is muted first, so the notification shows the other
 * message.
 */
package com.renrarix.yj.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renrarix.yj.TestServer;
import com.renrarix.yj.data.database.message.LastMessageSet;
import com.renrarix.yj.data.database.message.MessageNoRemindSet;
import com.renrarix.yj.http.response.MessageResponse;
import com.renrarix.yj.ui.activity.HomeActivity;
import com.renrarix.yj.util.manager.BroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	@Test
	public void pullsStoresAndNotifiesOnceMore() throws Exception {
		SchoolServer s = TestServer.start();
		TestServer.login("teacher");
		Context c = TestServer.context();
		// Boot starts the service.
		new BootReceiver().onReceive(c, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// BootReceiver only requests the service; it is created by hand a few lines below.
		assertEquals(MessageService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// Muting this SN before the pull keeps that sender's messages out of the notification
		// text.
		MessageNoRemindSet.insertMessageNoRemind(c, "10010020001");
		int[] changed = { 0 };
		new BroadcastManager(c, new int[] { 6 }).setBroadcastListener(msg -> changed[0]++);
		int[] pulls = { 0 };
		// Only MessageResponse replies count; other responses on channel 3 add 0.
		new BroadcastManager(c, new int[] { 3 }).setBroadcastListener(msg -> pulls[0] += msg.obj instanceof MessageResponse ? 1 : 0);
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create();
		// The alarm's 8, queued before the pull goes out, comes while it is out: one more pull
		// follows the reply.
		new AlarmReceiver().onReceive(c, new Intent());
		service.startCommand(0, 0);
		// Two pulls with both flags clear means the re-request after the first reply has also
		// finished.
		TestServer.waitFor(() -> pulls[0] == 2 && !MessageService.mMsgRequesting && !MessageService.mMsgReRequest);

		// Zhang Wei's text and voice, and the school service's notice.
		assertEquals(3, LastMessageSet.getTotalNewMessageCount(c));
		assertEquals(1, changed[0]);
		// Zhang Wei is muted: the notice is what the notification tells.
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Sunny Hill School: Staff meeting", shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentText());
		Intent open = shadowOf(nm.getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent();
		// The notification reopens HomeActivity with TYPE_NEW_MESSAGE, and tab index 1 is the
		// message tab.
		assertEquals(HomeActivity.TYPE_NEW_MESSAGE, open.getIntExtra(HomeActivity.EXTRA_TYPE, 0));
		// ... on the message tab.
		assertEquals(1, Robolectric.buildActivity(HomeActivity.class, open).setup().get().getTabHost().getCurrentTab());
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		// The service leaves a repeating alarm of 3 * 60 * 1000 = 180000 ms, three minutes.
		assertEquals(3 * 60 * 1000, shadowOf(am).getNextScheduledAlarm().interval);
		s.stop();
	}
}
