/*
 * Turns each alarm tick into an app-wide broadcast with no extras, whose action BroadcastManager
 * builds from the context and code 8.
 */
package com.renrarix.yj.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrarix.yj.util.manager.BroadcastManager;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent in = new Intent(BroadcastManager.getFullAction(context, 8));
        context.sendBroadcast(in);
    }
}
