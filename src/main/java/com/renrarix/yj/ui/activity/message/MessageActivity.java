/*
 * Lists every conversation from LastMessageSet as a two-line row: the name, marked with the unread
 * count when above zero, and a preview of the last message. The list is rebuilt on creation and on
 * each broadcast 6. Tapping a row opens ConversationActivity for that row's recipient.
 */
package com.renrarix.yj.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.message.LastMessageSet;
import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message tab: the conversations with their unread counts, refreshed on 6; a tap opens one.
 */
public class MessageActivity extends BaseActivity {
	private List<MessageEntity> mMessages;
	/**
	 * The SimpleAdapter keeps this list object, so refreshViews clears and refills it instead of
	 * replacing it.
	 */
	private List<Map<String, String>> mItems = new ArrayList<Map<String, String>>();
	private SimpleAdapter mAdapter;
	private BroadcastManager mMsgBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_message);
		// A tab of HomeActivity: nothing to go back to.
		findViewById(R.id.btn_back).setVisibility(View.GONE);

		mAdapter = new SimpleAdapter(this, mItems, android.R.layout.simple_list_item_2, new String[] { "name", "content" }, new int[] {
				android.R.id.text1, android.R.id.text2 });
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match mMessages because refreshViews builds mItems from it in the same
				// order.
				MessageEntity item = mMessages.get(position);
				Intent intent = new Intent(mBaseActivity, ConversationActivity.class);
				// The conversation is keyed by the recipient sn of its last message.
				intent.putExtra("extra_sn", item.getRecObject());
				intent.putExtra("extra_name", item.getRecObjectName());
				startActivity(intent);
			}
		});
		refreshViews();

		mMsgBroadcastManager = new BroadcastManager(this, new int[] { 6 });
		mMsgBroadcastManager.setBroadcastListener(this);
	}

	private void refreshViews() {
		mMessages = LastMessageSet.getLastMessages(this);
		mItems.clear();
		for (MessageEntity item : mMessages) {
			Map<String, String> map = new HashMap<String, String>();
			String name = item.getRecObjectName();
			// Example: a conversation named "Class 3" with 2 unread shows message_unread formatted
			// with "Class 3" and 2; with 0 unread it shows the bare name.
			map.put("name", item.getUnreadCount() > 0 ? getString(R.string.message_unread, name, item.getUnreadCount()) : name);
			map.put("content", getPreview(this, item));
			mItems.add(map);
		}
		mAdapter.notifyDataSetChanged();
	}

	/** A message as a line: its text, or its kind for images, voice and video. */
	public static String getPreview(Context context, MessageEntity item) {
		String[] kinds = context.getResources().getStringArray(R.array.message_kinds);
		int type = item.getMsgType();
		// The message type indexes message_kinds. A non-empty entry there replaces the text; an
		// empty entry, or a type past the array's end, shows the message text. Example: with three
		// entries, type 5 falls back to getSmsContent.
		return type < kinds.length && !StringUtil.isEmpty(kinds[type]) ? kinds[type] : item.getSmsContent();
	}

	@Override
	public void notifyBroadcast(Message msg) {
		if (msg.what == 6) {
			refreshViews();
		} else {
			super.notifyBroadcast(msg);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the broadcast registration made in onCreate.
		mMsgBroadcastManager.onDestory();
		super.onDestroy();
	}
}
