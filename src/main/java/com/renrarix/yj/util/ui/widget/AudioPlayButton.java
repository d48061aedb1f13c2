/*
 * An ImageView that, between startAudio and stopAudio, steps through three frame resources every
 * 300 ms. It does this with a Runnable that reposts itself on the view's message queue. When
 * stopped, it shows the default resource again. All four resources can be replaced. A new default
 * appears immediately only when the button is not playing.
 */
package com.renrarix.yj.util.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrarix.yj.R;

/**
 * A play icon that cycles three frames while its audio plays.
 */
public class AudioPlayButton extends ImageView {
	private int mDefaultPlayResId = R.drawable.ic_audio_play3_s;
	private int[] mPlayResIds = { R.drawable.ic_audio_play1_s, R.drawable.ic_audio_play2_s, R.drawable.ic_audio_play3_s };
	private int mFrame;
	private boolean mPlaying;

	private Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			// mFrame keeps counting up and % 3 picks the frame in the order 0, 1, 2, 0, 1.
			// Reposting itself keeps the loop alive until removeCallbacks stops it.
			setImageResource(mPlayResIds[mFrame++ % 3]);
			postDelayed(this, 300);
		}
	};

	public AudioPlayButton(Context context) {
		super(context);
	}

	public AudioPlayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultPlayResId(int resId) {
		mDefaultPlayResId = resId;
		if (!mPlaying) {
			setImageResource(resId);
		}
	}

	public void setPlayResId1(int resId) {
		mPlayResIds[0] = resId;
	}

	public void setPlayResId2(int resId) {
		mPlayResIds[1] = resId;
	}

	public void setPlayResId3(int resId) {
		mPlayResIds[2] = resId;
	}

	public void setRotateDegree(float degree) {
		setRotation(degree);
	}

	public void startAudio() {
		// Without this guard, a second call would start a second loop, doubling the frame rate;
		// stopAudio would still remove both.
		if (!mPlaying) {
			mPlaying = true;
			mFrame = 0;
			post(mNextFrame);
		}
	}

	public void stopAudio() {
		mPlaying = false;
		// Removing the pending frame before setting the default stops a late frame from
		// overwriting the default image.
		removeCallbacks(mNextFrame);
		setImageResource(mDefaultPlayResId);
	}
}
