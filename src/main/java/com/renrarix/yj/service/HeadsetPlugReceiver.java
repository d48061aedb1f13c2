/*
 * Forwards wired-headset plug events and Bluetooth ACL connect and disconnect events as a single
 * app broadcast built from action code 20. The state goes in "extra_arg1": 1 for connected, 0 for
 * disconnected, and for the wired case the raw "state" extra, or -1 if it is absent. Other actions
 * are ignored.
 */
package com.renrarix.yj.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrarix.yj.util.manager.BroadcastManager;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    /**
     * Values sent in extra_arg1 for Bluetooth events; they match the wired "state" values, so
     * listeners can handle both sources the same way.
     */
    public static final int HEAD_SET_PULL_OUT = 0;
    public static final int HEAD_SET_PLUG = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            int state = intent.getIntExtra("state", -1);
            //0（拔出）
            //1插入
            //-1出错
            Intent mHandleBroadcast = new Intent(BroadcastManager.getFullAction(context, 20));
            mHandleBroadcast.putExtra("extra_arg1", state);
            context.sendBroadcast(mHandleBroadcast);
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            Intent mHandleBroadcast = new Intent(BroadcastManager.getFullAction(context, 20));
            mHandleBroadcast.putExtra("extra_arg1", HEAD_SET_PLUG);
            context.sendBroadcast(mHandleBroadcast);
        } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            Intent mHandleBroadcast = new Intent(BroadcastManager.getFullAction(context, 20));
            mHandleBroadcast.putExtra("extra_arg1", HEAD_SET_PULL_OUT);
            context.sendBroadcast(mHandleBroadcast);
        }
    }
}
