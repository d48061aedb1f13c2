package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the push SDK's PushManager: the SDK itself can't be had here. Nothing is sent;
 * a feedback counts as made when it names its task and message.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return taskid != null && taskid.length() > 0 && messageid != null && messageid.length() > 0;
    }
}
