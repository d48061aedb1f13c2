/*
 * Runs a subclass's doInBackground on a shared cached thread pool, then posts onPostExecute to the
 * main thread's looper. A cancel flag, checked only inside that posted step, can suppress it.
 * Cancelling never interrupts the background work; onPostExecute is skipped only if cancel runs
 * before the posted runnable does.
 */
package com.renrarix.yj.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread, then onPostExecute on the main thread unless cancelled.
 */
public abstract class AsyncTask {
	public enum TaskError {
		NONE(""), NETWORK("Network error"), TIMEOUT("Network timeout"), PARSE("Bad reply from server");

		private String mMessage;

		TaskError(String message) {
			mMessage = message;
		}

		public String getMessage() {
			return mMessage;
		}
	}

	/**
	 * One pool serves every task instance; a cached pool creates threads on demand and reuses idle
	 * ones.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * This is volatile because cancel may be called on any thread while the flag is read on the
	 * main thread inside the posted runnable.
	 */
	private volatile boolean mCancelled;

	protected abstract void doInBackground();

	protected abstract void onPostExecute();

	public void execute() {
		// The Handler is bound explicitly to the main looper, so execute can be called from a
		// thread that has no looper of its own.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// This runs even if cancel was already called; only the posted step looks at the
				// flag.
				doInBackground();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!mCancelled) {
							onPostExecute();
						}
					}
				});
			}
		});
	}

	public void cancel() {
		mCancelled = true;
	}
}
