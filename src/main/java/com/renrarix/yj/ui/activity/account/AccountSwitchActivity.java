/*
 * Lists the accounts stored in HHAccountSet and runs LoginActivity's two-step login again for the
 * chosen one. The school server info reply carries the school code, user name and passcode back;
 * they are kept in fields, and the LoginResponse that follows is saved with them through
 * LoginActivity.saveAccount. The edit button toggles the adapter's edit mode.
 */
package com.renrarix.yj.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.HHAccountSet;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.data.entity.ServerInfoEntity;
import com.renrarix.yj.http.response.GetSchoolServerInfoResponse;
import com.renrarix.yj.http.response.LoginResponse;
import com.renrarix.yj.ui.adapter.AccountSwitchAdapter;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * The stored accounts; a tap logs in with one (HomeActivity hears the login reply itself).
 */
public class AccountSwitchActivity extends BaseActivity {
	private AccountSwitchAdapter mAdapter;
	private boolean mEdit;
	/**
	 * Taken from the server info reply, so the later login reply can be saved under the same
	 * credentials.
	 */
	private String mSchoolCode, mUserName, mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.account_switch_title);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_back) {
					finish();
				} else {
					// Flipped on each tap of the edit button and passed to the adapter, which
					// decides what the mode shows.
					mEdit = !mEdit;
					mAdapter.setEdit(mEdit);
				}
			}
		};
		findViewById(R.id.btn_back).setOnClickListener(listener);
		View v = findViewById(R.id.btn_edit);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(listener);

		mAdapter = new AccountSwitchAdapter(this);
		// Read once on creation; the list isn't reloaded while this screen is open.
		mAdapter.setAccounts(HHAccountSet.getAccounts(this));
		((ListView) findViewById(R.id.lv)).setAdapter(mAdapter);
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof GetSchoolServerInfoResponse) {
			GetSchoolServerInfoResponse info = (GetSchoolServerInfoResponse) response;
			// On failure isSuccess shows the error and dismisses the loading view, which ends the
			// switch with the current account unchanged.
			if (LoginActivity.isSuccess(this, response)) {
				mSchoolCode = info.getSchoolCode();
				mUserName = info.getUserName();
				mPassword = info.getPasscode();
				// The hosts are stored and the login sent with the credentials that came back on
				// the reply.
				LoginActivity.sendLogin(this, (ServerInfoEntity) response.getBaseEntity(), mSchoolCode, mUserName, mPassword);
			}
		} else if (response instanceof LoginResponse) {
			if (LoginActivity.isSuccess(this, response)) {
				// Replaces the current account in GlobalManager and ShareManager and inserts it
				// into HHAccountSet.
				LoginActivity.saveAccount(this, (PersonEntity) response.getBaseEntity(), mSchoolCode, mUserName, mPassword);
				// the new account's message count
				sendBroadcast(new Intent(BroadcastManager.getFullAction(this, 6)));
				finish();
			}
		}
	}
}
