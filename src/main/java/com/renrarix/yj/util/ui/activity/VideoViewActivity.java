/*
 * Full-screen player for the video path passed in the extra_urls intent extra. Playback starts as
 * soon as the screen is created, and tapping the video closes the screen.
 */
package com.renrarix.yj.util.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.renrarix.yj.R;

/**
 * Plays a local video (extra_urls); a tap closes.
 */
public class VideoViewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view);

		VideoView vv = (VideoView) findViewById(R.id.vv_video);
		vv.setVideoPath(getIntent().getStringExtra("extra_urls"));
		vv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vv.start();
	}
}
