package com.renrarix.yj.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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

@RunWith(RobolectricTestRunner.class)
public class GTMessageReceiverTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        ShareManager.setAccount(mApp, "{\"Token\":\"tk\",\"SN\":\"me\"}");
        GlobalManager.destory();
    }

    private void push(int type, String content) {
        Intent intent = new Intent();
        intent.putExtra("action", 10001);
        intent.putExtra("taskid", "t");
        intent.putExtra("messageid", "m");
        intent.putExtra("payload", ("{\"Data\":{\"SN\":\"me\",\"MsgType\":" + type + ",\"Content\":\"" + content + "\"}}").getBytes());
        new GTMessageReceiver().onReceive(mApp, intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void noticeNotifiesWithType8() {
        push(8, "hello");
        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(1);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("8", intent.getStringExtra("extra_msg_notification_type"));
    }

    @Test
    public void voiceCallOpensAndPeerHangUpCloses() {
        push(9, "bob1700000000000,1700000000000,ctk,Bob");
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(VoiceChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("bob1700000000000", started.getStringExtra("extra_channel"));

        Activity chat = Robolectric.buildActivity(VoiceChatActivity.class, started).setup().get();
        push(9, "bob1700000000000#1");
        assertTrue(chat.isFinishing());
    }
}
