/*
 * Callback through which BroadcastManager hands each received broadcast on as a Message.
 */
package com.renrarix.yj.util.manager;

import android.os.Message;

public interface BroadcastListener {
	public void notifyBroadcast(Message msg);
}
