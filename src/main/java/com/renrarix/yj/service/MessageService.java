/*
 * Keeps the local message store in step with the server. requestMessage allows one pull at a time,
 * and its reply reaches notifyBroadcast through the BroadcastManager along with the alarm's
 * broadcast 8; a successful reply is written to the message tables and announced on broadcast 6.
 * The static flags mMsgRequesting and mMsgReRequest are the shared state: a pull asked for while
 * one is running is remembered and started when that reply arrives. Send replies update the stored
 * message's state, and a notification is raised for the last incoming message whose sender isn't
 * in the no-remind set.
 */
package com.renrarix.yj.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.message.LastMessageSet;
import com.renrarix.yj.data.database.message.MessageNoRemindSet;
import com.renrarix.yj.data.database.message.MessageSet;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.data.entity.MessageListEntity;
import com.renrarix.yj.http.request.MessageRequest;
import com.renrarix.yj.http.response.MessageResponse;
import com.renrarix.yj.http.response.SendMessageResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.ui.activity.HomeActivity;
import com.renrarix.yj.ui.activity.message.ConversationActivity;
import com.renrarix.yj.ui.activity.message.MessageActivity;
import com.renrarix.yj.util.manager.BroadcastListener;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.thread.AsyncTask;

/**
 * Pulls new messages on start and on broadcast 8 (every 3 minutes by the alarm), stores them,
 * broadcasts 6 and notifies (id 1). Replies to GTMessageReceiver's pulls come here too (3), and
 * every send's reply, which marks the message sent (2) or failed (3) and broadcasts 6.
 */
public class MessageService extends Service implements BroadcastListener {
    public static boolean mMsgRequesting, mMsgReRequest;

    private BroadcastManager mBroadcastManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers for broadcasts 3 and 8; notifyBroadcast sorts anything other than 8 by the
        // type of its object.
        mBroadcastManager = new BroadcastManager(this, new int[] { 3, 8 });
        mBroadcastManager.setBroadcastListener(this);
        // Sent on each creation, so AlarmInitReceiver sets up its alarm whenever the service
        // starts.
        sendBroadcast(new Intent(this, AlarmInitReceiver.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        requestMessage();
        // START_STICKY lets the system recreate the service after it is killed, and each start
        // pulls again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mBroadcastManager.onDestory();
        // a pull cancelled by logout never replies
        mMsgRequesting = mMsgReRequest = false;
        super.onDestroy();
    }

    @Override
    public void notifyBroadcast(Message msg) {
        if (msg.what == 8) {
            requestMessage();
        } else if (msg.obj instanceof MessageResponse) {
            // Cleared before the reply is checked, so a failed reply still lets later pulls start.
            mMsgRequesting = false;
            HttpResponse response = (HttpResponse) msg.obj;
            // A task error or a non-zero code drops the reply: nothing is stored, broadcast or
            // notified.
            if (response.getTaskError() == AsyncTask.TaskError.NONE && response.getBaseEntity().getCode() == 0) {
                saveMessages((MessageListEntity) response.getBaseEntity());
            }
            // Any number of requests made during the pull that just ended collapse into this one
            // new pull.
            if (mMsgReRequest) {
                mMsgReRequest = false;
                requestMessage();
            }
        } else if (msg.obj instanceof SendMessageResponse) {
            SendMessageResponse response = (SendMessageResponse) msg.obj;
            MessageSet.updateMessage(this, response.getMessageEntity(), ConversationActivity.getError(response) == null ? 2 : 3);
            sendBroadcast(new Intent(BroadcastManager.getFullAction(this, 6)));
        }
    }

    private void requestMessage() {
        // With no token nothing is requested, and neither flag changes.
        if (StringUtil.isEmpty(GlobalManager.getToken(this))) {
            return;
        }
        // A second call while a pull is out only sets mMsgReRequest; further calls before the
        // reply leave it set, so they add just one extra pull.
        if (mMsgRequesting) {
            mMsgReRequest = true;
            return;
        }
        mMsgRequesting = true;
        HttpManager.startRequest(this, new MessageRequest(MessageListEntity.class, this), new MessageResponse());
    }

    private void saveMessages(MessageListEntity list) {
        // Ends up as the last message in the list that wasn't sent by this account and whose
        // sender isn't in the no-remind set; only that one is shown in the notification.
        MessageEntity remind = null;
        for (MessageEntity item : list.getMessages()) {
            MessageSet.insertMessage(this, item);
            // The last-message entry gets 0 for messages this account sent and 1 for received
            // ones.
            LastMessageSet.updateLastMessage(this, item, item.isSend() ? 0 : 1);
            if (!item.isSend() && !MessageNoRemindSet.isExist(this, item.getSenderSN())) {
                remind = item;
            }
        }
        // An empty pull stops here, after a loop that did nothing: no broadcast 6 and no
        // notification.
        if (list.getMessages().isEmpty()) {
            return;
        }
        // Sent once for each non-empty pull, even when every message was this account's own or
        // came from a muted sender.
        sendBroadcast(new Intent(BroadcastManager.getFullAction(this, 6)));
        if (remind != null) {
            showNotification(remind.getSenderName() + ": " + MessageActivity.getPreview(this, remind));
        }
    }

    private void showNotification(String content) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(HomeActivity.EXTRA_TYPE, HomeActivity.TYPE_NEW_MESSAGE);
        // The fixed request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
        // its extras each time.
        PendingIntent appIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification id is fixed at 1, so each new notice replaces the previous one instead
        // of adding another.
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setTicker(content).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true).setContentTitle(getString(R.string.notification_title)).setContentText(content)
                .setContentIntent(appIntent).build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
    }
}
