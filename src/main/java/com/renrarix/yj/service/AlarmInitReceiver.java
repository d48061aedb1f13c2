/*
 * On every broadcast it receives, cancels and re-registers a wake-up alarm that fires
 * AlarmReceiver right away and then repeats every three minutes (3 * 60 * 1000 = 180000 ms).
 */
package com.renrarix.yj.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmInitReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent in = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling the matching PendingIntent first clears any earlier schedule before the new
        // one is set.
        alarmManager.cancel(pendingIntent);
        alarmManager
                .setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 3 * 60 * 1000, pendingIntent);
    }
}
