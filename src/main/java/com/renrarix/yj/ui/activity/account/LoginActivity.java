/*
 * Logs in with two requests. login() checks the three fields and asks for the school's server
 * info; broadcastHttp hears that reply and calls sendLogin, which stores the hosts before sending
 * LoginRequest. The login reply is then saved by saveAccount and HomeActivity opens. The static
 * isSuccess, sendLogin and saveAccount are shared with AccountSwitchActivity, which runs the same
 * chain.
 */
package com.renrarix.yj.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.HHAccountSet;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.data.entity.ServerInfoEntity;
import com.renrarix.yj.http.request.GetSchoolServerInfoRequest;
import com.renrarix.yj.http.request.LoginRequest;
import com.renrarix.yj.http.response.GetSchoolServerInfoResponse;
import com.renrarix.yj.http.response.LoginResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.ShareManager;
import com.renrarix.yj.ui.activity.HomeActivity;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.thread.AsyncTask;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * School code, user name and password: the school's servers are asked for first, then the login.
 */
public class LoginActivity extends BaseActivity {
	private EditText etSchoolCode, etUserName, etPassword;
	/**
	 * Captured when the button is tapped, so later edits to the fields don't change what is saved
	 * after the replies arrive.
	 */
	private String mSchoolCode, mUserName, mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		etSchoolCode = (EditText) findViewById(R.id.et_school_code);
		etUserName = (EditText) findViewById(R.id.et_user_name);
		etPassword = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		mSchoolCode = etSchoolCode.getText().toString().trim();
		mUserName = etUserName.getText().toString().trim();
		// The password isn't trimmed, so its spaces count; the school code and user name are
		// trimmed.
		mPassword = etPassword.getText().toString();
		// Any empty field stops here, with a toast and no request.
		if (StringUtil.isEmpty(mSchoolCode) || StringUtil.isEmpty(mUserName) || StringUtil.isEmpty(mPassword)) {
			NormalUtil.showToast(this, R.string.login_empty);
			return;
		}

		showLoadingView();
		GetSchoolServerInfoRequest request = new GetSchoolServerInfoRequest(ServerInfoEntity.class, mSchoolCode);
		GetSchoolServerInfoResponse response = new GetSchoolServerInfoResponse();
		// The inputs also travel on the response object; AccountSwitchActivity reads them back
		// from it, while this screen uses its own fields.
		response.setSchoolCode(mSchoolCode);
		response.setUserName(mUserName);
		response.setPasscode(mPassword);
		HttpManager.startRequest(this, request, response);
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof GetSchoolServerInfoResponse) {
			if (isSuccess(this, response)) {
				sendLogin(this, (ServerInfoEntity) response.getBaseEntity(), mSchoolCode, mUserName, mPassword);
			}
		} else if (response instanceof LoginResponse) {
			if (isSuccess(this, response)) {
				saveAccount(this, (PersonEntity) response.getBaseEntity(), mSchoolCode, mUserName, mPassword);
				// On success the loading view isn't dismissed here; finish ends the screen
				// instead.
				startActivity(new Intent(this, HomeActivity.class));
				finish();
			}
		}
	}

	/**
	 * Whether the reply arrived with code 0; otherwise the loading view goes and the error is shown.
	 */
	static boolean isSuccess(BaseActivity activity, HttpResponse response) {
		// The task error is checked first, and only without one is the entity's code read.
		// Example: a reply with code 5 shows its error reason, dismisses the loading view and
		// returns false.
		if (response.getTaskError() != AsyncTask.TaskError.NONE) {
			NormalUtil.showToast(activity, response.getTaskErrorMessage());
		} else if (response.getBaseEntity().getCode() != 0) {
			NormalUtil.showToast(activity, response.getBaseEntity().getErrReason());
		} else {
			return true;
		}
		activity.dismissLoadingView();
		return false;
	}

	/**
	 * Keeps the school's hosts, then logs in on them.
	 */
	static void sendLogin(Context context, ServerInfoEntity serverInfo, String schoolCode, String userName, String password) {
		// Stored before the login starts, so getHttpHostAddress returns this school's hosts while
		// the login runs.
		ShareManager.setServerInfo(context, serverInfo);
		LoginRequest request = new LoginRequest(PersonEntity.class, schoolCode, userName, password);
		HttpManager.startRequest(context, request, new LoginResponse());
	}

	/**
	 * Writes the account and its details in one pass; the user name is stored as the user id.
	 */
	static void saveAccount(Context context, PersonEntity entity, String schoolCode, String userName, String password) {
		GlobalManager.setAccount(context, entity);
		ShareManager.setUserSchoolCode(context, schoolCode);
		ShareManager.setUserId(context, userName);
		// The login time, in milliseconds since the epoch.
		ShareManager.setLoginTimestamp(context, System.currentTimeMillis());
		ShareManager.setLoginFunList(context, entity.getFunList());
		// The password is kept with the account in HHAccountSet, the store the switch screen
		// lists.
		HHAccountSet.insertAccount(context, schoolCode, userName, password, entity.getSN());
	}
}
