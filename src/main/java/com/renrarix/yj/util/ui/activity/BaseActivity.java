/*
 * Base screen that subscribes to message codes 1, 2, 3, 9 and 10 through a BroadcastManager when
 * it is created. It routes codes 1 and 2 to each child listener registered with addBroadcastView.
 * Codes 3, 9 and 10 go to hook methods that do nothing here and are meant for subclasses to
 * override. It also wires a shared title bar and keeps one reusable, non-cancelable progress
 * dialog. Subclasses must call super.onCreate before using mBaseActivity or mLayoutInflater.
 */
package com.renrarix.yj.util.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.homework.HomeworkEntity;
import com.renrarix.yj.util.manager.BroadcastListener;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.network.http.HttpResponse;

import java.util.HashSet;
import java.util.Set;

/**
 * Screens hear the downloads (1, 2), every HTTP reply (3) and homework publishing (9, 10).
 */
public class BaseActivity extends Activity implements BroadcastListener {
	/**
	 * Set to this activity in onCreate, so inner classes and subclasses can reach the Activity
	 * context.
	 */
	protected BaseActivity mBaseActivity;
	protected LayoutInflater mLayoutInflater;

	private BroadcastManager mBroadcastManager;
	/**
	 * Child views that want codes 1 and 2, such as pager image pages. Because this is a set,
	 * adding the same listener twice still delivers each message once.
	 */
	private Set<BroadcastListener> mBroadcastView = new HashSet<BroadcastListener>();
	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseActivity = this;
		mLayoutInflater = LayoutInflater.from(this);
		// The codes passed here are exactly the cases handled in notifyBroadcast.
		mBroadcastManager = new BroadcastManager(this, new int[] { 1, 2, 3, 9, 10 });
		mBroadcastManager.setBroadcastListener(this);
	}

	@Override
	protected void onDestroy() {
		// The manager is released and the dialog dismissed before super.onDestroy, so the dialog
		// does not outlive the window.
		mBroadcastManager.onDestory();
		dismissLoadingView();
		super.onDestroy();
	}

	@Override
	public void notifyBroadcast(Message msg) {
		switch (msg.what) {
		case 1:
		case 2:
			// The loop runs over a copy, so a listener may add or remove views during its callback
			// without a ConcurrentModificationException.
			for (BroadcastListener item : new HashSet<BroadcastListener>(mBroadcastView)) {
				item.notifyBroadcast(msg);
			}
			break;
		case 3:
			// msg.obj is cast according to the code: code 3 must carry an HttpResponse and code 10
			// a HomeworkEntity, otherwise a ClassCastException is thrown.
			broadcastHttp((HttpResponse) msg.obj);
			break;
		case 9:
			broadcastHWPublishNew();
			break;
		case 10:
			broadcastHWPublishNewComplete((HomeworkEntity) msg.obj);
			break;
		}
	}

	protected void broadcastHttp(HttpResponse response) {
	}

	protected void broadcastHWPublishNew() {
	}

	protected void broadcastHWPublishNewComplete(HomeworkEntity entity) {
	}

	/** The shared title bar: its title, and a back button that closes the screen. */
	protected void initTitleBar(CharSequence title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
		// The layout must contain tv_title and btn_back; otherwise findViewById returns null and
		// this call throws.
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void addBroadcastView(BroadcastListener listener) {
		mBroadcastView.add(listener);
	}

	public void removeBroadcastView(BroadcastListener listener) {
		mBroadcastView.remove(listener);
	}

	public void showLoadingView() {
		// The dialog is created once and reused. Because it is non-cancelable, the back key does
		// not close it; only dismissLoadingView does.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setCancelable(false);
		}
		mLoadingDialog.show();
	}

	public void dismissLoadingView() {
		// Does nothing if the dialog was never created or is already hidden.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
}
