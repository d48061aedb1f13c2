/*
 * Shows the settings buttons, all wired to one click listener that checks for an update, opens
 * account switching, logs out or broadcasts exit action 11. The update check is asynchronous: the
 * click shows a loading view and starts a request whose CheckVersionResponse is marked as not a
 * home check. broadcastHttp takes only that reply, dismisses the loading view, and shows either a
 * toast or a dialog whose confirm starts the download.
 */
package com.renrarix.yj.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.VersionEntity;
import com.renrarix.yj.http.request.CheckVersionRequest;
import com.renrarix.yj.http.response.CheckVersionResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.service.DownloadService;
import com.renrarix.yj.ui.activity.account.AccountSwitchActivity;
import com.renrarix.yj.util.android.AppInfoUtil;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.thread.AsyncTask;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * Settings: check update, switch account, log out, exit.
 */
public class MoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_more);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.more_title);
		// Every id here shares mOnClickListener; the back button reaches the default branch, which
		// only finishes.
		int[] ids = { R.id.btn_back, R.id.btn_check_update, R.id.btn_switch_account, R.id.btn_logout, R.id.btn_exit };
		for (int id : ids) {
			findViewById(id).setOnClickListener(mOnClickListener);
		}
		// The home page's version check marks a new version.
		if (GlobalManager.isNewVersion()) {
			Button btn = (Button) findViewById(R.id.btn_check_update);
			btn.setText(getString(R.string.more_check_update) + getString(R.string.more_new));
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_check_update: {
				showLoadingView();
				CheckVersionRequest request = new CheckVersionRequest(VersionEntity.class, GlobalManager.getToken(mBaseActivity), AppInfoUtil.getVersionCode(mBaseActivity));
				// false marks this as not the home page's check, which is how broadcastHttp tells
				// this reply apart from the home page's own.
				HttpManager.startRequest(mBaseActivity, request, new CheckVersionResponse(false));
				break;
			}
			case R.id.btn_switch_account:
				startActivity(new Intent(mBaseActivity, AccountSwitchActivity.class));
				break;
			case R.id.btn_logout:
				// Logout is left to XxtUtil, and this screen then closes.
				XxtUtil.doLogout(mBaseActivity);
				finish();
				break;
			case R.id.btn_exit:
				// Exit goes out as broadcast 11 to the screens registered for it, and this screen
				// finishes itself as well.
				sendBroadcast(new Intent(BroadcastManager.getFullAction(mBaseActivity, 11)));
				finish();
				break;
			default:
				finish();
				break;
			}
		}
	};

	@Override
	protected void broadcastHttp(HttpResponse response) {
		// Home page checks also arrive as CheckVersionResponse; the isHomeCheck test makes this
		// screen ignore them, and it is the only place the loading view is dismissed.
		if (response instanceof CheckVersionResponse && !((CheckVersionResponse) response).isHomeCheck()) {
			dismissLoadingView();
			// A task error shows its message and returns before getBaseEntity is read.
			if (response.getTaskError() != AsyncTask.TaskError.NONE) {
				NormalUtil.showToast(this, response.getTaskErrorMessage());
				return;
			}
			final VersionEntity entity = (VersionEntity) response.getBaseEntity();
			if (entity.getCode() != 0) {
				NormalUtil.showToast(this, entity.getErrReason());
			} else if (entity.getUpdateType() == 0) {
				NormalUtil.showToast(this, R.string.more_no_update);
			} else {
				// HomeActivity hears the same reply and keeps the download address.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// a forced update downloads on its own screen, as from the home page
						if (entity.getUpdateType() == 1) {
							startActivity(new Intent(mBaseActivity, DownloadAPPActivity.class));
							return;
						}
						// Other types start the service directly with the reply's value as its
						// url; DownloadService reports on broadcast 12 and opens the installer
						// when done.
						Intent intent = new Intent(mBaseActivity, DownloadService.class);
						intent.putExtra("url", entity.getValue());
						startService(intent);
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.more_check_update);
				builder.setMessage(entity.getMemo());
				builder.setPositiveButton(R.string.confirm, listener);
				// Cancel has no listener and only closes the dialog.
				builder.setNegativeButton(R.string.cancel, null);
				builder.create().show();
			}
		}
	}
}
