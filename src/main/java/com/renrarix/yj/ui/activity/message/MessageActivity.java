package com.renrarix.yj.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * The message tab (a list, for now).
 */
public class MessageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_message);
		// A tab of HomeActivity: nothing to go back to.
		findViewById(R.id.btn_back).setVisibility(View.GONE);
	}
}
