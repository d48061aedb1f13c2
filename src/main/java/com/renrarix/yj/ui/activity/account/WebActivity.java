package com.renrarix.yj.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * A web page (extra_url) under its title (extra_title).
 */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web);

		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("extra_title"));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebView wv = (WebView) findViewById(R.id.wv);
		// Links open in this view rather than in a browser.
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(getIntent().getStringExtra("extra_url"));
	}
}
