package com.renrarix.yj.ui.activity.application.gradezone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * The class zone (a list, for now).
 */
public class GZHomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_gz_home);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
