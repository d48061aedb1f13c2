package com.renrarix.yj.ui.activity.application.suishixue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * A plain screen: its title and a back button.
 */
public class SuiShiXueActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_plain);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_suishixue);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
