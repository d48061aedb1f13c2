/*
 * Requests the account's contacts on creation, and when the reply reaches broadcastHttp, keeps the
 * list in mContacts and shows each real name in a plain ArrayAdapter, so list positions match
 * mContacts indexes. A tap opens StudentInfoActivity with the PersonEntity. When the share extra
 * is set, it instead opens SendMessageActivity addressed to that one contact, with the image URL
 * as the text.
 */
package com.renrarix.yj.ui.activity.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.ContactListEntity;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.data.entity.SendEntity;
import com.renrarix.yj.http.request.GetContactsRequest;
import com.renrarix.yj.http.response.GetContactsResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.ui.activity.message.SendMessageActivity;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.thread.AsyncTask;
import com.renrarix.yj.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The address book tab: the account's contacts, each opening StudentInfoActivity. Opened with
 * SHARE_IMAGE_URL, a tap sends that image URL to the contact instead.
 */
public class AddressBookActivity extends BaseActivity {
	public static final String SHARE_IMAGE_URL = "share_image_url";

	/**
	 * Starts empty; each successful reply replaces it whole, and the adapter is refilled from it
	 * in the same order.
	 */
	private List<PersonEntity> mContacts = new ArrayList<PersonEntity>();
	private ArrayAdapter<String> mAdapter;
	private String mShareImageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		// Null or empty keeps the address book mode; any other value turns taps into sends.
		mShareImageUrl = getIntent().getStringExtra(SHARE_IMAGE_URL);
		initViews();

		HttpManager.startRequest(mBaseActivity, new GetContactsRequest(ContactListEntity.class, GlobalManager.getToken(mBaseActivity)),
				new GetContactsResponse());
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_address_book);
		View v = findViewById(R.id.btn_back);
		// As a tab of HomeActivity there is nothing to go back to; the share screen has.
		v.setVisibility(StringUtil.isEmpty(mShareImageUrl) ? View.GONE : View.VISIBLE);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView lv = (ListView) findViewById(R.id.lv);
		mAdapter = new ArrayAdapter<String>(mBaseActivity, android.R.layout.simple_list_item_1);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mContacts directly, which holds because the adapter was filled
				// from it in order.
				PersonEntity person = mContacts.get(position);
				Intent intent;
				if (StringUtil.isEmpty(mShareImageUrl)) {
					intent = new Intent(mBaseActivity, StudentInfoActivity.class);
					intent.putExtra(StudentInfoActivity.EXTRA_STUDENT_INFO, person);
				} else {
					SendEntity sendEntity = new SendEntity();
					// A one-recipient send: the contact's SN and real name.
					sendEntity.setSNs(person.getSN());
					sendEntity.setNames(person.getRealName());
					intent = new Intent(mBaseActivity, SendMessageActivity.class);
					intent.putExtra("extra_sends", sendEntity);
					intent.putExtra("extra_text", mShareImageUrl);
				}
				startActivity(intent);
			}
		});
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof GetContactsResponse) {
			// Errors only show a toast, and the list keeps whatever it showed before.
			if (response.getTaskError() != AsyncTask.TaskError.NONE) {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			} else if (response.getBaseEntity().getCode() != 0) {
				NormalUtil.showToast(mBaseActivity, response.getBaseEntity().getErrReason());
			} else {
				mContacts = ((ContactListEntity) response.getBaseEntity()).getContacts();
				// Cleared before refilling, so a repeated reply doesn't duplicate names.
				mAdapter.clear();
				for (PersonEntity item : mContacts) {
					mAdapter.add(item.getRealName());
				}
			}
		}
	}
}
