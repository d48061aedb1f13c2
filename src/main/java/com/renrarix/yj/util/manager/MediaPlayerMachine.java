package com.renrarix.yj.util.manager;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;

/**
 * Plays one audio file at a time and broadcasts 4 when it ends; holds the push wake lock.
 */
public class MediaPlayerMachine {
	private static MediaPlayerMachine mInstance;
	private static MediaPlayer mMediaPlayer;
	private PowerManager.WakeLock mWakeLock;

	private MediaPlayerMachine(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "yj:push");
		mWakeLock.setReferenceCounted(false);
	}

	public static synchronized MediaPlayerMachine getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MediaPlayerMachine(context.getApplicationContext());
		}
		return mInstance;
	}

	/** Keeps the CPU awake for 10 s, long enough for a message pull. */
	public void acquireWakeLock() {
		mWakeLock.acquire(10000);
	}

	public static void playMedia(Context context, String path) {
		stopMedia();
		final Context appContext = context.getApplicationContext();
		MediaPlayer player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopMedia();
				appContext.sendBroadcast(new Intent(BroadcastManager.getFullAction(appContext, 4)));
			}
		});
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (Exception e) {
			// A file that can't be played ends at once.
			player.release();
			appContext.sendBroadcast(new Intent(BroadcastManager.getFullAction(appContext, 4)));
			return;
		}
		player.start();
		mMediaPlayer = player;
	}

	public static void stopMedia() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
