package com.renrarix.yj.util.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.renrarix.yj.R;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.ui.widget.DynamicImageView;

/**
 * Shows one image of a comma list of URLs or local paths (extra_urls, at extra_pos); a tap closes.
 */
public class ViewImageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image);

		String[] urls = getIntent().getStringExtra("extra_urls").split(",");
		String url = urls[getIntent().getIntExtra("extra_pos", 0)];

		DynamicImageView div = (DynamicImageView) findViewById(R.id.div_image_view);
		div.setDefaultSrcResId(getIntent().getIntExtra("extra_default_resid", 0));
		div.setReload(getIntent().getBooleanExtra("extra_reload", false));
		div.setThumbnailWidth(NormalUtil.getScreenWidth(this));
		div.setThumbnailHeight(NormalUtil.getScreenHeight(this));
		addBroadcastView(div);
		if (url.startsWith("/")) {
			div.requestImage(url, "");
		} else {
			div.requestImage(url);
		}
		div.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
