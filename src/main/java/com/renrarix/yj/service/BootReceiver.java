/*
 * On any broadcast it receives, starts MessageService unless it is already running.
 */
package com.renrarix.yj.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrarix.yj.util.android.AppInfoUtil;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // AppInfoUtil looks the service up by its class name, so startService is skipped when an
        // instance already exists.
        boolean isRunning = AppInfoUtil.isServiceRunning(context, MessageService.class.getName());
        if (!isRunning) {
            Intent in = new Intent(context, MessageService.class);
            context.startService(in);
        }
    }
}
