/*
 * Queues file downloads keyed by tag and runs them in order on one worker thread, which is cleared
 * when the queue drains. requestDownloadFile adds a task and starts a worker if none is set; work
 * takes tasks one at a time, downloads each into the task's cache path and, on success, posts the
 * completion broadcast to the main thread. The queue, thread and context are static and guarded by
 * the mTasks lock.
 */
package com.renrarix.yj.util.network.downloads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.renrarix.yj.util.manager.BroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * Downloads queued files one at a time on a worker thread, then broadcasts 1 (image) or 2 (other)
 * with the task's tag.
 */
public class FileDownloadManager {
	/**
	 * Pending tasks in arrival order; its monitor also guards mThread and mContext.
	 */
	private static final LinkedList<FileTask> mTasks = new LinkedList<FileTask>();
	/**
	 * Volatile because the worker clears it outside the lock while getDoingTask reads it without
	 * one.
	 */
	private static volatile FileTask mDoingTask;
	private static Thread mThread;
	private static Context mContext;

	public static void requestDownloadFile(Context context, FileTask task) {
		synchronized (mTasks) {
			// The latest caller's application context is the one the worker uses for paths and
			// broadcasts.
			mContext = context.getApplicationContext();
			// Rows ask again on every redraw: a file already waiting is not queued twice.
			if (mDoingTask != null && mDoingTask.getTag().equals(task.getTag())) {
				return;
			}
			for (FileTask t : mTasks) {
				if (t.getTag().equals(task.getTag())) {
					return;
				}
			}
			mTasks.add(task);
			// mThread is cleared under this same lock when the queue drains, so a request either
			// joins the running loop or starts a fresh worker.
			if (mThread == null) {
				mThread = new Thread() {
					@Override
					public void run() {
						work();
					}
				};
				mThread.start();
			}
		}
	}

	public static FileTask getDoingTask() {
		return mDoingTask;
	}

	/**
	 * Drops pending tasks only; a task already downloading finishes and still broadcasts.
	 */
	public static void destory() {
		synchronized (mTasks) {
			mTasks.clear();
		}
	}

	private static void work() {
		while (true) {
			final FileTask task;
			final Context context;
			synchronized (mTasks) {
				if (mTasks.isEmpty()) {
					// Clearing mThread inside the lock lets the next request start a new worker.
					mThread = null;
					return;
				}
				task = mDoingTask = mTasks.removeFirst();
				context = mContext;
			}
			// Runs outside the lock so requests can still be queued during the transfer.
			boolean ok = download(task, new File(task.getFullPath(context)));
			mDoingTask = null;
			if (ok) {
				// Image tasks broadcast 1, audio and video tasks 2; the tag rides along as
				// extra_object.
				final Intent intent = new Intent(BroadcastManager.getFullAction(context, task.getFileType() == FileTask.FileType.IMAGE ? 1 : 2));
				intent.putExtra("extra_object", task.getTag());
				// The broadcast is sent from the main thread, not from the worker.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						context.sendBroadcast(intent);
					}
				});
			}
		}
	}

	// Writes to a temp file first, so the cached file is either whole or absent.
	private static boolean download(FileTask task, File file) {
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status but 200 fails before a temp file is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			// An empty body counts as failure; the rename moves the whole temp file into place.
			return tmp.length() > 0 && tmp.renameTo(file);
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on every path: after a successful rename the temp name no longer exists,
			// otherwise the partial file is removed.
			tmp.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
