/*
 * Splits the comma lists of sns and names from extra_sends and calls ConversationActivity.sendText
 * once per sn, keeping each message id in mSending. Each SendMessageResponse whose message id is
 * in that list removes it and shows any error. The screen closes once the list is empty.
 */
package com.renrarix.yj.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.SendEntity;
import com.renrarix.yj.http.response.SendMessageResponse;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Composes a text to the recipients of extra_sends (a SendEntity) and sends it, one message per
 * recipient in its conversation; closes when every reply is in.
 */
public class SendMessageActivity extends BaseActivity {
	/**
	 * Ids of messages still waiting for a reply; while it is non-empty, a second tap on send does
	 * nothing.
	 */
	private List<Long> mSending = new ArrayList<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_conversation);

		initTitleBar(getText(R.string.title_send_message));

		SendEntity send = (SendEntity) getIntent().getSerializableExtra("extra_sends");
		final String[] sns = send.getSNs().split(",");
		final String[] names = send.getNames().split(",");
		((ListView) findViewById(R.id.lv)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

		final EditText et = (EditText) findViewById(R.id.et_content);
		// a shared image's address (the address book's share mode) is the text to send
		et.setText(getIntent().getStringExtra("extra_text"));
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et.getText().toString();
				if (StringUtil.isEmpty(text) || !mSending.isEmpty()) {
					return;
				}
				showLoadingView();
				for (int i = 0; i < sns.length; i++) {
					// Names are paired with sns by index; example: sns "11,12" with names "Ann"
					// send to 11 as Ann and to 12 under the name 12.
					mSending.add(ConversationActivity.sendText(mBaseActivity, sns[i], i < names.length ? names[i] : sns[i], text).getId());
				}
			}
		});
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		// remove by object returns false for replies to messages not sent from this screen, which
		// are then ignored.
		if (response instanceof SendMessageResponse && mSending.remove(((SendMessageResponse) response).getMessageEntity().getId())) {
			String error = ConversationActivity.getError(response);
			if (error != null) {
				NormalUtil.showToast(this, error);
			}
			// Failed sends still count as answered, so the screen closes after the last reply even
			// when some sends failed.
			if (mSending.isEmpty()) {
				finish();
			}
		}
	}
}
