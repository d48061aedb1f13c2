/*
 * Shows and drives one conversation, keyed by the sn in extra_sn. Opening it loads the messages
 * from MessageSet and zeroes the conversation's unread count. Sending stores a text message and
 * posts it. Every change to the store is announced with broadcast 6, which this screen and
 * MessageActivity both listen for. Broadcasts 4 and 19 end playback in the adapter, and so does 20
 * when a headset is pulled out. A headset receiver is held from onCreate to onDestroy.
 * broadcastHttp only handles call starts, opening the voice or video screen on the returned
 * channel. sendText, send and getError are static and are also used by SendMessageActivity.
 */
package com.renrarix.yj.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.message.LastMessageSet;
import com.renrarix.yj.data.database.message.MessageSet;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.data.entity.MessageResultEntity;
import com.renrarix.yj.data.entity.SendEntity;
import com.renrarix.yj.data.entity.chat.ChatEntity;
import com.renrarix.yj.http.request.SendMessageRequest;
import com.renrarix.yj.http.response.SendMessageResponse;
import com.renrarix.yj.http.response.chat.StartVideoCallResponse;
import com.renrarix.yj.http.response.chat.StartVoiceCallResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.service.HeadsetPlugReceiver;
import com.renrarix.yj.ui.activity.chat.VideoChatActivity;
import com.renrarix.yj.ui.activity.chat.VoiceChatActivity;
import com.renrarix.yj.ui.adapter.PersonalMessageAdapter;
import com.renrarix.yj.ui.adapter.PersonalMessageAdapter.OnMessageOpertionListener;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.manager.MediaPlayerMachine;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.thread.AsyncTask;
import com.renrarix.yj.util.ui.activity.BaseActivity;
import com.renrarix.yj.util.umeng.UmShareManager;

import java.util.List;

/**
 * One conversation (extra_sn, extra_name): its messages, a text box, the adapter's operations;
 * replies to calls come back on 3.
 */
public class ConversationActivity extends BaseActivity implements OnMessageOpertionListener {
	private String mSn, mName;
	/**
	 * Loaded in initDatas and given to the adapter. Sends, deletes and clears change it here and
	 * are followed by notifyDataSetChanged, without a new setMessages.
	 */
	List<MessageEntity> mMessages;
	private PersonalMessageAdapter mAdapter;
	private UmShareManager mUmShareManager;
	private BroadcastManager mMsgBroadcastManager;
	// The system hands the headset plug only to receivers registered at run time.
	private HeadsetPlugReceiver mHeadsetPlugReceiver = new HeadsetPlugReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);
		mSn = getIntent().getStringExtra("extra_sn");
		mName = getIntent().getStringExtra("extra_name");
		initViews();
		initDatas();
		mMsgBroadcastManager = new BroadcastManager(this, new int[] { 4, 6, 19, 20 });
		mMsgBroadcastManager.setBroadcastListener(this);
		// Paired with unregisterReceiver in onDestroy; without that call the receiver would leak
		// with the activity.
		registerReceiver(mHeadsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}

	private void initViews() {
		initTitleBar(mName);
		final EditText et = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et.getText().toString();
				if (!StringUtil.isEmpty(text)) {
					// sendText already stores and posts the message; adding the returned item here
					// only updates the list on screen.
					mMessages.add(sendText(mBaseActivity, mSn, mName, text));
					mAdapter.notifyDataSetChanged();
					et.setText("");
				}
			}
		});
		mUmShareManager = new UmShareManager(this);
		mAdapter = new PersonalMessageAdapter(this);
		mAdapter.setUmShareManager(mUmShareManager);
		mAdapter.setOnMessageOpertionListener(this);
		((ListView) findViewById(R.id.lv)).setAdapter(mAdapter);
	}

	private void initDatas() {
		mMessages = MessageSet.getMessages(this, mSn);
		mAdapter.setMessages(mMessages);
		// Opening the conversation marks it read, and broadcast 6 lets the message tab redraw its
		// unread count.
		LastMessageSet.clearUnreadCount(this, mSn);
		sendBroadcast(new Intent(BroadcastManager.getFullAction(this, 6)));
	}

	/** Stores a text to sn in its conversation and sends it. */
	public static MessageEntity sendText(Context context, String sn, String name, String text) {
		MessageEntity item = new MessageEntity();
		item.setSend(true);
		item.setMsgType(1);
		item.setSenderSN(GlobalManager.getSN(context));
		item.setSenderName(GlobalManager.getRealName(context));
		item.setRecObject(sn);
		item.setRecObjectName(name);
		item.setBatchNumber(System.currentTimeMillis());
		item.setSmsContent(text);
		// The message is stored before send runs, since send updates that stored row to status 1.
		MessageSet.insertMessage(context, item);
		send(context, item, false);
		return item;
	}

	/** Marks item sending (1) and sends it; MessageService makes it 2 or 3 on the reply (3). */
	private static void send(Context context, MessageEntity item, boolean reSend) {
		// The stored status is updated first, so any screen redrawing on the 6 below already shows
		// this message as sending.
		MessageSet.updateMessage(context, item, 1);
		LastMessageSet.updateLastMessage(context, item, 0);
		context.sendBroadcast(new Intent(BroadcastManager.getFullAction(context, 6)));
		// reSend is passed through to the request; the reply arrives as a SendMessageResponse
		// carrying this item.
		HttpManager.startRequest(context, new SendMessageRequest(MessageResultEntity.class, GlobalManager.getToken(context), item, reSend),
				new SendMessageResponse(item));
	}

	/** The reply's error to show, or null when it succeeded. */
	public static String getError(HttpResponse response) {
		// The task error wins; the entity's code is read only when the task succeeded, and code 0
		// means success.
		if (response.getTaskError() != AsyncTask.TaskError.NONE) {
			return response.getTaskErrorMessage();
		}
		return response.getBaseEntity().getCode() == 0 ? null : response.getBaseEntity().getErrReason();
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		String error = getError(response);
		// Only call starts are handled here; message replies are not.
		if (response instanceof StartVoiceCallResponse || response instanceof StartVideoCallResponse) {
			if (error != null) {
				NormalUtil.showToast(this, error);
				return;
			}
			ChatEntity chat = (ChatEntity) response.getBaseEntity();
			SendEntity send = new SendEntity();
			send.setSNs(mSn);
			send.setNames(mName);
			Intent intent = new Intent(this, response instanceof StartVoiceCallResponse ? VoiceChatActivity.class : VideoChatActivity.class);
			// person_type 1 makes the call screen show the calling state rather than the incoming
			// one.
			intent.putExtra("person_type", 1);
			intent.putExtra("extra_channel", chat.getChannel());
			intent.putExtra("extra_token", chat.getChannelToken());
			intent.putExtra("extra_send", send);
			startActivity(intent);
		}
	}

	@Override
	public void onMessageOpertion(int type, MessageEntity item) {
		switch (type) {
		case PersonalMessageAdapter.TYPE_OPERTION_DELETE_ITEM:
			MessageSet.deleteMessage(this, item.getId());
			mMessages.remove(item);
			break;
		case PersonalMessageAdapter.TYPE_OPERTION_DELETE_ALL:
			MessageSet.deleteMessages(this, mSn);
			mMessages.clear();
			break;
		case PersonalMessageAdapter.TYPE_OPERTION_RESEND:
			// A resend leaves the list size unchanged but still falls through to refresh the last
			// message and broadcast 6.
			send(this, item, true);
			break;
		case PersonalMessageAdapter.TYPE_OPERTION_UMENG_SHARE:
			// An image shares the bitmap the adapter handed over on the long press.
			mUmShareManager.share(item.getMsgType() == 2 ? null : item.getSmsContent());
			// Sharing changes no message, so it skips the refresh below.
			return;
		}
		// The conversation's last message follows what is left.
		if (mMessages.isEmpty()) {
			// Example: deleting the only message, or clearing all, leaves the list empty and the
			// last-message row is removed; otherwise the new final item becomes the conversation's
			// last message.
			LastMessageSet.deleteLastMessage(this, mSn);
		} else {
			LastMessageSet.updateLastMessage(this, mMessages.get(mMessages.size() - 1), 0);
		}
		mAdapter.notifyDataSetChanged();
		sendBroadcast(new Intent(BroadcastManager.getFullAction(this, 6)));
	}

	@Override
	public void notifyBroadcast(Message msg) {
		switch (msg.what) {
		case 6: {
			// Messages pulled for this conversation while it is open: show them, read; else the
			// sent ones' states.
			List<MessageEntity> messages = MessageSet.getMessages(this, mSn);
			// A count change means messages were added or removed elsewhere. initDatas reloads
			// them, marks them read and sends 6 again, which comes back here with equal counts.
			if (messages.size() != mMessages.size()) {
				initDatas();
				break;
			}
			// With equal counts, messages are matched by index and only their status is copied, so
			// the adapter keeps the same objects.
			for (int i = 0; i < messages.size(); i++) {
				mMessages.get(i).setMsgStatus(messages.get(i).getMsgStatus());
			}
			mAdapter.notifyDataSetChanged();
			break;
		}
		case 20:
			// A headset pulled out stops playback, as a phone call does.
			if (msg.arg1 != HeadsetPlugReceiver.HEAD_SET_PULL_OUT) {
				break;
			}
		// No break: after stopping the player it falls through to 4, so the adapter also gets
		// mediaPlayComplete.
		case 19:
			MediaPlayerMachine.stopMedia();
		case 4:
			mAdapter.mediaPlayComplete();
			break;
		default:
			super.notifyBroadcast(msg);
		}
	}

	@Override
	protected void onDestroy() {
		mMsgBroadcastManager.onDestory();
		unregisterReceiver(mHeadsetPlugReceiver);
		// Stops any media still playing when the screen goes.
		MediaPlayerMachine.stopMedia();
		super.onDestroy();
	}
}
