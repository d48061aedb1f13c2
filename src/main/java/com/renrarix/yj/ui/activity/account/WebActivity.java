package com.renrarix.yj.ui.activity.account;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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

		initTitleBar(getIntent().getStringExtra("extra_title"));

		WebView wv = (WebView) findViewById(R.id.wv);
		// Links open in this view rather than in a browser.
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(getIntent().getStringExtra("extra_url"));
	}
}
