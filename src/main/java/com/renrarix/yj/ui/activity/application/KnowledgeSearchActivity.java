package com.renrarix.yj.ui.activity.application;

import android.os.Bundle;

import com.renrarix.yj.R;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * A plain screen: its title and a back button.
 */
public class KnowledgeSearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_plain);

		initTitleBar(getText(R.string.title_knowledge_search));
	}
}
