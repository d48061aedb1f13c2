/*
 * Downloads the package at the url extra into app.apk in a cache directory on a background task
 * and reports over broadcast 12, with the state in extra_arg1 and the file path in extra_object.
 * The mDownloading flag is shared by onStartCommand and the task's onPostExecute: while it is set,
 * a further start only repeats the in-progress broadcast. The completion step clears it,
 * broadcasts the result, hands a complete file to the package installer and stops the service.
 */
package com.renrarix.yj.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.thread.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new app (extra "url") and broadcasts 12: arg1 3 while downloading (each time it is
 * asked), then 1 done (obj: the file's path) or 2 failed, and stops. A done file goes to the
 * package installer.
 */
public class DownloadService extends Service {
    private boolean mDownloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sent before the busy check, so every start, including one made mid-download, tells
        // listeners a download is under way.
        broadcast(3, null);
        if (mDownloading) {
            return START_NOT_STICKY;
        }
        mDownloading = true;
        // A null intent or a missing extra leaves url null; new URL then throws inside the task,
        // and the result is broadcast as failed (2).
        final String url = intent == null ? null : intent.getStringExtra("url");
        // getExternalCacheDir returns null when external storage isn't available; the internal
        // cache directory is used then.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        final File file = new File(dir, "app.apk");
        new AsyncTask() {
            private boolean mDone;

            @Override
            protected void doInBackground() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int count;
                    // read returns -1 at the end of the stream, which ends the copy.
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    // Set only after both streams closed without an exception; any exception
                    // leaves it false, so the result is failed.
                    mDone = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute() {
                // Cleared once the task completes, so the next start begins a new download.
                mDownloading = false;
                broadcast(mDone ? 1 : 2, mDone ? file.getAbsolutePath() : null);
                if (mDone) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                }
                // The service stops after each download, whether it finished or failed.
                stopSelf();
            }
        }.execute();
        return START_NOT_STICKY;
    }

    private void broadcast(int state, String path) {
        Intent in = new Intent(BroadcastManager.getFullAction(this, 12));
        in.putExtra("extra_arg1", state);
        in.putExtra("extra_object", path);
        sendBroadcast(in);
    }
}
