package com.renrarix.yj.ui.activity.addressbook;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * The address book tab (a list, for now).
 */
public class AddressBookActivity extends BaseActivity {
	public static final String SHARE_IMAGE_URL = "share_image_url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_address_book);
		// A tab of HomeActivity: nothing to go back to.
		findViewById(R.id.btn_back).setVisibility(View.GONE);
	}
}
