/*
 * Shows a class or course list passed in by the caller and, for the class type, hands it back. The
 * entity and type arrive as intent extras in initDatas and go to ClassAndCourseAdapter in
 * initViews. On confirm, the same entity object and the type are returned with RESULT_OK. The
 * confirm button is hidden for the course type, so only class lists come back this way, and back
 * finishes without setting a result.
 */
package com.renrarix.yj.ui.activity.application.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.homework.ClassAndCourseListEntity;
import com.renrarix.yj.ui.adapter.ClassAndCourseAdapter;
import com.renrarix.yj.util.ui.activity.BaseActivity;

public class HWOptionActivity extends BaseActivity
{
	public final static String				EXTRA_ENTITY	= "extra_entity";
	public final static String				EXTRA_TYPE		= "extra_type";
	/**
	 * Values for EXTRA_TYPE; course is assumed when the extra is absent.
	 */
	public final static int					EXTRA_TYPE_COURSE	= 0;
	public final static int					EXTRA_TYPE_CLASS	= 1;

	private int								mType;
	/**
	 * Replaced in initDatas by the entity from the starting intent.
	 */
	private ClassAndCourseListEntity		mClassAndCourseListEntity	= new ClassAndCourseListEntity();

	private ClassAndCourseAdapter			mClassAndCourseAdapter;

	private View.OnClickListener			mOnClickListener			= new View.OnClickListener()
																				{

																					@Override
																					public void onClick(View v)
																					{
																						switch (v.getId())
																						{
																						case R.id.btn_back:
																							finish();
																							break;
																						case R.id.btn_confirm:
																							Intent intent = new Intent();
																							intent.putExtra(EXTRA_ENTITY, mClassAndCourseListEntity);
																							// The type goes back with the entity so the caller
																							// can tell which list it received.
																							intent.putExtra(EXTRA_TYPE, mType);
																							setResult(RESULT_OK, intent);

																							finish();
																							break;
																						}

																					}
																				};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hw_option);

		initDatas();
		initViews();
	}

	private void initDatas()
	{
		mType = getIntent().getIntExtra(EXTRA_TYPE, EXTRA_TYPE_COURSE);
		mClassAndCourseListEntity = (ClassAndCourseListEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
	}

	private void initViews()
	{
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);
		
		v = findViewById(R.id.btn_confirm);
		// With confirm hidden, the course type offers only back, which finishes without a result.
		v.setVisibility(mType == EXTRA_TYPE_COURSE ? View.INVISIBLE : View.VISIBLE);
		v.setOnClickListener(mOnClickListener);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(mType == EXTRA_TYPE_COURSE ? R.string.hw_publish_course : R.string.hw_publish_class);
		
		ListView lv = (ListView) findViewById(R.id.lv);
		mClassAndCourseAdapter = new ClassAndCourseAdapter(mBaseActivity);
		mClassAndCourseAdapter.setClassAndCourses(mClassAndCourseListEntity.getClassAndCourse(), mType);
		lv.setAdapter(mClassAndCourseAdapter);
	}
}
