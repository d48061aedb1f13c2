/*
 * Starts DownloadService with the stored download address and mirrors its broadcast 12 in one text
 * view: arg1 1 shows the saved path, 2 the failure text, and any other value the in-progress text.
 * The back button is hidden and onBackPressed does nothing, so Back can't leave this screen; the
 * receiver is released in onDestroy.
 */
package com.renrarix.yj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.manager.ShareManager;
import com.renrarix.yj.service.DownloadService;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * The forced update: downloads the new app and shows how it goes (broadcast 12). It cannot be left.
 */
public class DownloadAPPActivity extends BaseActivity {
	private BroadcastManager mDownloadBroadcastManager;
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_plain);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.more_check_update);
		// Hidden together with the empty onBackPressed, so the title bar offers no way out either.
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText(R.string.download_doing);

		mDownloadBroadcastManager = new BroadcastManager(this, new int[] { 12 });
		mDownloadBroadcastManager.setBroadcastListener(this);

		Intent intent = new Intent(this, DownloadService.class);
		// The address is whatever ShareManager has stored; an empty one fails in new URL, and the
		// failure text is shown.
		intent.putExtra("url", ShareManager.getDownloadAppUrl(this));
		startService(intent);
	}

	@Override
	public void notifyBroadcast(Message msg) {
		// Broadcasts other than 12 go to BaseActivity's handling.
		if (msg.what != 12) {
			super.notifyBroadcast(msg);
		} else if (msg.arg1 == 1) {
			// The path from the service fills the format argument of download_app_done.
			tvContent.setText(getString(R.string.download_app_done, msg.obj));
		} else if (msg.arg1 == 2) {
			tvContent.setText(R.string.download_app_failed);
		} else {
			tvContent.setText(R.string.download_doing);
		}
	}

	/**
	 * Left empty so that Back does nothing while the update runs.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		mDownloadBroadcastManager.onDestory();
		super.onDestroy();
	}
}
