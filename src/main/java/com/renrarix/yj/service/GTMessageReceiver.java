/*
 * Handles push broadcasts keyed by the integer extra "action". For 10001 it sends a delivery
 * receipt and, when a login token is stored, parses the payload JSON. For 10002 it starts a token
 * check tagged with request type 1. Payloads addressed to this device's SN are routed by MsgType:
 * values below 8 start a message fetch, guarded by MessageService's shared static flags; 8 posts a
 * notification; 9 or 10 either open a call screen, refuse the call as busy, or broadcast a
 * close-chat event. pushMessage stores the context in mContext before the chat and send helpers
 * run, because they read that field rather than taking a context parameter.
 */
package com.renrarix.yj.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.data.entity.MessageListEntity;
import com.renrarix.yj.data.entity.MessageResultEntity;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.data.entity.SendEntity;
import com.renrarix.yj.http.request.CheckTokenRequest;
import com.renrarix.yj.http.request.MessageRequest;
import com.renrarix.yj.http.request.SendMessageRequest;
import com.renrarix.yj.http.response.CheckTokenResponse;
import com.renrarix.yj.http.response.MessageResponse;
import com.renrarix.yj.http.response.SendMessageResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.ui.activity.HomeActivity;
import com.renrarix.yj.ui.activity.chat.VideoChatActivity;
import com.renrarix.yj.ui.activity.chat.VoiceChatActivity;
import com.renrarix.yj.util.android.AppInfoUtil;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.manager.MediaPlayerMachine;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.normal.StringUtil;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GTMessageReceiver extends BroadcastReceiver {
    public static StringBuilder payloadData = new StringBuilder();

    /**
     * Request type set on the token-check response started for action 10002.
     */
    public static final int CHECK_TOKEN_TYPE_PUSH_SERVER = 1;

    /**
     * Assigned only in pushMessage and read by doChat, closeChat and the send helpers, so those
     * helpers depend on pushMessage having run first.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing "action" key reads as 0 and falls through to default.
        switch (bundle.getInt("action")) {
            case 10001: {
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");//创建这个消息的特征值
                String messageid = bundle.getString("messageid");//消息的ID
                // The receipt is sent with code 90001 for the taskid/messageid pair before the
                // payload is checked, so it goes out even when the payload is null; the result is
                // only printed.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
                if (payload != null) {
                    // Decodes the bytes with the platform default charset.
                    String data = new String(payload);
                    String token = GlobalManager.getToken(context);
                    if (!StringUtil.isEmpty(token)) {
                        pushMessage(context, data);
                    }
                }
                break;
            }
            case 10002: {
                String token = GlobalManager.getToken(context);
                if (!StringUtil.isEmpty(token)) {
                    // Validates the stored token against the server; the response is tagged with
                    // CHECK_TOKEN_TYPE_PUSH_SERVER.
                    CheckTokenRequest request = new CheckTokenRequest(PersonEntity.class, token);
                    CheckTokenResponse response = new CheckTokenResponse();
                    response.setRequestType(CHECK_TOKEN_TYPE_PUSH_SERVER);
                    HttpManager.startRequest(context, request, response);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Expects {"Data":{"SN":…,"Content":…,"MsgType":…}} and ignores messages whose SN differs from
     * this device's SN. A missing key or malformed JSON throws JSONException, which is printed,
     * and the message is dropped.
     */
    private void pushMessage(Context context, String msg) {
        if (!StringUtil.isEmpty(msg)) {
            mContext = context;
            try {
                JSONObject json = new JSONObject(msg);
                JSONObject dataJson = json.getJSONObject("Data");
                String sn = dataJson.getString("SN");
                if (sn.equals(GlobalManager.getSN(context))) {
                    String content = dataJson.getString("Content");
                    Log.e("content", content + "");
                    int msgType = dataJson.getInt("MsgType");
                    // For any MsgType below 8, including negative values, Content is only logged,
                    // and the message list is fetched from the server instead.
                    if (msgType < 8) {
                        //通知服务拉取消息
                        String token = GlobalManager.getToken(context);
                        if (!StringUtil.isEmpty(token)) {
                            MediaPlayerMachine.getInstance(context).acquireWakeLock();
                            if (!AppInfoUtil.isServiceRunning(context, MessageService.class.getName())) {
                                context.startService(new Intent(context, MessageService.class));// 拉取的回复由服务接收
                            }
                            // The static flags mMsgRequesting and mMsgReRequest are shared with
                            // MessageService. While a fetch is marked in progress, only the
                            // re-request flag is set, so this path does not start a second
                            // request. Otherwise the flag is claimed and a new MessageRequest is
                            // sent.
                            if (MessageService.mMsgRequesting) {
                                MessageService.mMsgReRequest = true;
                            } else {
                                MessageService.mMsgReRequest = false;
                                MessageService.mMsgRequesting = true;
                                MessageRequest request = new MessageRequest(MessageListEntity.class, context);
                                MessageResponse response = new MessageResponse();
                                HttpManager.startRequest(context, request, response);
                            }
                        }
                    } else if (msgType == 8) {
                        showNotification(context, content, msgType + "");
                    } else if (msgType == 9 || msgType == 10) {
                        // Content containing a comma is split into call fields by doChat; content
                        // without one is parsed as "object#number" by closeChat.
                        if (content.contains(",")) {
                            doChat(content, msgType);
                        } else {
                            closeChat(content);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收上位机的拨打电话命令
     */
    private void doChat(String content, int type) {
        // Content format is channel,suffix,token,names: message[2] is the call token, message[3]
        // the display names, and the channel is message[0].
        TelephonyManager mTelephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String[] message = content.split(",");
        // Content made only of commas, such as ",,", splits to an empty array because split drops
        // trailing empty strings.
        if (message.length == 0) {
            return;
        }
        // The device counts as busy when a voice or video chat screen is running or the phone is
        // not idle; in that case the call is refused instead of opened.
        if (AppInfoUtil.isActivityRunning(mContext, VoiceChatActivity.class.getName())
                || AppInfoUtil.isActivityRunning(mContext, VideoChatActivity.class.getName())
                || mTelephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            int in_session_id = 2;
            // The caller SN is the channel without its last 13 characters: a 20-character channel
            // yields its first 7. Channels shorter than 13 characters are ignored.
            if (message[0].length() < 13) {
                return;
            }
            String callUinId = message[0].substring(0, message[0].length() - 13);
            // The refusal carries the session id 2, so its content becomes "channel#2".
            sendRefuseMessage(in_session_id + "", callUinId, message[0], type);
        } else {
            // All four fields are required, and the suffix must be no longer than the channel, or
            // the substring end index would be negative.
            if (message.length < 4 || message[1].length() > message[0].length()) {
                return;
            }
            // For example, channel "ABC123456" with suffix "123456" gives SN "ABC".
            String sn = message[0].substring(0, message[0].length() - message[1].length());
            SendEntity send = new SendEntity();
            send.setNames(message[3]);
            send.setSNs(sn);
            // Type 9 opens VoiceChatActivity and any other type (10 from pushMessage) opens
            // VideoChatActivity, both with the same extras. NEW_TASK is needed because a receiver
            // context is not an Activity, and SINGLE_TOP reuses the screen if it is already on
            // top.
            if (type == 9) {
                Intent intent = new Intent();
                intent.setClass(mContext, VoiceChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("person_type", 2);
                intent.putExtra("extra_channel", message[0]);
                intent.putExtra("extra_token", message[2]);
                intent.putExtra("extra_send", send);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, VideoChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("person_type", 2);
                intent.putExtra("extra_channel", message[0]);
                intent.putExtra("extra_token", message[2]);
                intent.putExtra("extra_send", send);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * For example, "room1#3" broadcasts action code 17 with extra_object "room1" and extra_arg1 3.
     * Content with fewer than two parts, or with a non-integer second part, is dropped.
     */
    private void closeChat(String content) {
        String[] message = content.split("#");
        if (message.length < 2) {
            return;
        }
        int arg1;
        try {
            arg1 = Integer.parseInt(message[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        Intent mHandleBroadcast = new Intent(BroadcastManager.getFullAction(mContext, 17));
        mHandleBroadcast.putExtra("extra_object", message[0]);
        mHandleBroadcast.putExtra("extra_arg1", arg1);
        mContext.sendBroadcast(mHandleBroadcast);
    }

    private void sendRefuseMessage(String content, String sn, String channelName, int type) {
        if (!StringUtil.isEmpty(content)) {
            MessageEntity sendEntity = initSendMessage(sn, type);
            // The message body joins the channel and the session id with "#".
            sendEntity.setSmsContent(channelName + "#" + content);
            sendTextMessage(sendEntity, false);
        }
    }

    /**
     * Both sender and recipient are set to the remote SN, and the current time in milliseconds
     * serves as the batch number.
     */
    private MessageEntity initSendMessage(String sn, int type) {
        MessageEntity mSendMsg = new MessageEntity();
        mSendMsg.setAccountSn(GlobalManager.getSN(mContext));
        mSendMsg.setBatchNumber(System.currentTimeMillis());
        mSendMsg.setSenderSN(sn);
        mSendMsg.setRecObject(sn);
        mSendMsg.setMsgType(type);
        return mSendMsg;
    }

    private void sendTextMessage(MessageEntity sendEntity, boolean reSend) {
        SendMessageRequest request = new SendMessageRequest(MessageResultEntity.class, GlobalManager.getToken(mContext), sendEntity, reSend);
        // The try count is reset to 0 before SendMessageResponse receives the entity;
        // sendRefuseMessage always passes reSend as false.
        sendEntity.setTryCount(0);
        SendMessageResponse response = new SendMessageResponse(sendEntity);
        HttpManager.startRequest(mContext, request, response);
    }

    private void showNotification(Context context, String content, String type) {
        Intent notificationIntent = new Intent();
        notificationIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("extra_msg_notification_type", type);
        // A data URI unique to each call makes every Intent distinct under Intent.filterEquals.
        // Because of this, FLAG_UPDATE_CURRENT with request code 0 does not rewrite the extras of
        // an earlier notification's PendingIntent.
        notificationIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        notificationIntent.setClass(context, HomeActivity.class);
        PendingIntent appIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                .setTicker(content).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                .setContentTitle(context.getString(R.string.notification_title)).setContentText(content)
                .setContentIntent(appIntent).build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each new notification replaces the previous one posted with that
        // id.
        nm.notify(1, notification);
    }
}
