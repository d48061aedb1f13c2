/*
 * Turns numbered app broadcasts into Message callbacks. The constructor registers one receiver for
 * every number given, the receiver decodes each intent, and onDestory must be called to unregister
 * it.
 */
package com.renrarix.yj.util.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

/**
 * Registers for the app's numbered broadcasts and hands each one on as a Message: what is the
 * number, obj the extra "extra_object", arg1 the extra "extra_arg1".
 */
public class BroadcastManager {
	private Context mContext;
	private BroadcastListener mBroadcastListener;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Message msg = Message.obtain();
			// The number is the text after the last dot of the action, e.g.
			// "<package>.broadcast.3" gives 3; a tail that is not a number throws
			// NumberFormatException.
			msg.what = Integer.parseInt(action.substring(action.lastIndexOf('.') + 1));
			msg.obj = intent.getSerializableExtra("extra_object");
			msg.arg1 = intent.getIntExtra("extra_arg1", 0);
			// Broadcasts that arrive before a listener is set are dropped.
			if (mBroadcastListener != null) {
				mBroadcastListener.notifyBroadcast(msg);
			}
		}
	};

	/**
	 * Registers at once, so every instance must later call onDestory to release the receiver from
	 * the same context.
	 */
	public BroadcastManager(Context context, int[] whats) {
		mContext = context;
		IntentFilter filter = new IntentFilter();
		for (int what : whats) {
			filter.addAction(getFullAction(context, what));
		}
		context.registerReceiver(mReceiver, filter);
	}

	/**
	 * Senders and receivers both build actions here, so a number names the same action on both
	 * sides.
	 */
	public static String getFullAction(Context context, int what) {
		return context.getPackageName() + ".broadcast." + what;
	}

	public void setBroadcastListener(BroadcastListener listener) {
		mBroadcastListener = listener;
	}

	public void onDestory() {
		mContext.unregisterReceiver(mReceiver);
	}
}
