/*
 * Drives GTMessageReceiver directly with hand-built push intents and checks what each message type
 * leads to under Robolectric. A low type starts MessageService; type 10 during a call sends back a
 * refusal; type 8 posts a notification; type 9 opens VoiceChatActivity and, with a #1 suffix,
 * closes it. Tests that need the server start TestServer and log in before pushing, and stop it at
 * the end. Server replies are observed on BroadcastManager channel 3 through listen().
 */
package com.renrarix.yj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.renrarix.yj.TestServer;
import com.renrarix.yj.data.database.message.LastMessageSet;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.http.response.CheckTokenResponse;
import com.renrarix.yj.http.response.SendMessageResponse;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.network.http.HttpResponse;

import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.ShareManager;
import com.renrarix.yj.ui.activity.chat.VoiceChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class GTMessageReceiverTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // destory() runs after the account is stored, so no account held in memory by an earlier
        // test outlives this one.
        ShareManager.setAccount(mApp, "{\"Token\":\"tk\",\"SN\":\"me\"}");
        GlobalManager.destory();
    }

    /**
     * Builds the intent as it comes from the push service: action 10001 and a payload whose Data
     * holds the current SN, the type and the content. It then calls onReceive synchronously. The
     * SN is read at call time, so a login before push changes it. content is spliced into the JSON
     * as is, so it must not hold quotes or backslashes.
     */
    private void push(int type, String content) {
        Intent intent = new Intent();
        intent.putExtra("action", 10001);
        intent.putExtra("taskid", "t");
        intent.putExtra("messageid", "m");
        intent.putExtra("payload", ("{\"Data\":{\"SN\":\"" + GlobalManager.getSN(mApp) + "\",\"MsgType\":" + type + ",\"Content\":\"" + content + "\"}}").getBytes());
        new GTMessageReceiver().onReceive(mApp, intent);
    }

    /**
     * Returns a one-slot array that the channel-3 listener overwrites with each HttpResponse it
     * hears, so waitFor can poll last[0]; only the latest reply is kept.
     */
    private HttpResponse[] listen() {
        HttpResponse[] last = { null };
        new BroadcastManager(mApp, new int[] { 3 }).setBroadcastListener(msg -> last[0] = (HttpResponse) msg.obj);
        return last;
    }

    @Test
    public void lowTypePullStartsTheServiceThatHearsItsReply() throws Exception {
        SchoolServer s = TestServer.start();
        TestServer.login("teacher");
        push(1, "x");// no looper turn before the service exists, as on a device
        // The receiver only asks for the service to start, and Robolectric records that request,
        // so the service is created from the recorded intent on the next line.
        Intent service = shadowOf(mApp).getNextStartedService();
        assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MessageService.class, service).create();
        // Done when the pull has stored three new messages and no request is still in flight.
        TestServer.waitFor(() -> LastMessageSet.getTotalNewMessageCount(mApp) == 3 && !MessageService.mMsgRequesting);
        s.stop();
    }

    @Test
    public void busyRefusesCallAndTokenIsChecked() throws Exception {
        SchoolServer s = TestServer.start();
        TestServer.login("teacher");
        shadowOf(mApp).clearNextStartedActivities();
        HttpResponse[] last = listen();
        TelephonyManager tm = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        // OFFHOOK marks the phone as busy, so the incoming call below must not open any activity.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        push(10, "100100200011700000000000,1700000000000,ctk,Zhang Wei");
        assertNull(shadowOf(mApp).getNextStartedActivity());
        // The refusal is sent to the server, and its reply comes back on channel 3 as a
        // SendMessageResponse carrying the sent message.
        TestServer.waitFor(() -> last[0] instanceof SendMessageResponse);
        MessageEntity refusal = ((SendMessageResponse) last[0]).getMessageEntity();
        assertEquals("10010020001", refusal.getRecObject());
        // The expected refusal content is the payload's first field with #2 appended, and the
        // reply's base code is 0.
        assertEquals("100100200011700000000000#2", refusal.getSmsContent());
        assertEquals(0, last[0].getBaseEntity().getCode());

        // Action 10002 with no extras makes the receiver check the token; the reply is tagged
        // CHECK_TOKEN_TYPE_PUSH_SERVER.
        Intent intent = new Intent();
        intent.putExtra("action", 10002);
        new GTMessageReceiver().onReceive(mApp, intent);
        TestServer.waitFor(() -> last[0] instanceof CheckTokenResponse);
        assertEquals(GTMessageReceiver.CHECK_TOKEN_TYPE_PUSH_SERVER, last[0].getRequestType());
        assertEquals(0, last[0].getBaseEntity().getCode());
        s.stop();
    }

    @Test
    public void noticeNotifiesWithType8() {
        // No server is started here: the notice is built from the payload alone and posted under
        // notification id 1.
        push(8, "hello");
        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(1);
        // getSavedIntent gives the intent the notification's tap would send; the type extra is
        // MsgType as a string.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("8", intent.getStringExtra("extra_msg_notification_type"));
    }

    @Test
    public void voiceCallOpensAndPeerHangUpCloses() {
        // The first comma-separated field of the content becomes the extra_channel of the started
        // VoiceChatActivity.
        push(9, "bob1700000000000,1700000000000,ctk,Bob");
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(VoiceChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("bob1700000000000", started.getStringExtra("extra_channel"));

        Activity chat = Robolectric.buildActivity(VoiceChatActivity.class, started).setup().get();
        // The same channel with #1 appended, pushed while the chat is open, is expected to finish
        // it once the main looper runs.
        push(9, "bob1700000000000#1");
        ShadowLooper.idleMainLooper();
        assertTrue(chat.isFinishing());
    }
}
