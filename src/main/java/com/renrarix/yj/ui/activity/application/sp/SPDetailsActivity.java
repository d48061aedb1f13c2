/*
 * Shows the name of the SpEntity passed as extra_sp under the service title, in the plain layout.
 */
package com.renrarix.yj.ui.activity.application.sp;

import android.os.Bundle;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.sp.SpEntity;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * A school service not yet followed (extra_sp): its name.
 */
public class SPDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_plain);

		// The extra is required: without extra_sp, entity is null and reading its name below
		// throws.
		SpEntity entity = (SpEntity) getIntent().getSerializableExtra("extra_sp");
		initTitleBar(getText(R.string.title_sp));
		((TextView) findViewById(R.id.tv_content)).setText(entity.getName());
	}
}
