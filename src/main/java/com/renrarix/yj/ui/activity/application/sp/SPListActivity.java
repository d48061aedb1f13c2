/*
 * Uses extra_sp_list_title as the title bar and shows the kind number from extra_sp_type as text.
 */
package com.renrarix.yj.ui.activity.application.sp;

import android.os.Bundle;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * A plain screen: the list title (extra_sp_list_title) and its kind (extra_sp_type).
 */
public class SPListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_plain);

		// Without extra_sp_type the text reads "0", the default given below.
		initTitleBar(getIntent().getStringExtra("extra_sp_list_title"));
		((TextView) findViewById(R.id.tv_content)).setText("" + getIntent().getIntExtra("extra_sp_type", 0));
	}
}
