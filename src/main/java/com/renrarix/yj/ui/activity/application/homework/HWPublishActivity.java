/*
 * Publishes a homework. onCreate fetches the course list and the class list from the server, and
 * the two buttons open HWOptionActivity with the fetched list; its result fills mCourse or
 * mClasses. publish checks that a course, at least one class and the content are set, stores the
 * homework locally, broadcasts 9, and posts it with the local row id. The reply deletes that row
 * in every case. On success it broadcasts 10 with the homework and closes; otherwise it shows a
 * toast and broadcasts 9 again.
 */
package com.renrarix.yj.ui.activity.application.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.homework.PublishNewHWSet;
import com.renrarix.yj.data.entity.homework.ClassAndCourseEntity;
import com.renrarix.yj.data.entity.homework.ClassAndCourseListEntity;
import com.renrarix.yj.data.entity.homework.HomeworkEntity;
import com.renrarix.yj.http.request.homework.GetClassAndCourseRequest;
import com.renrarix.yj.http.request.homework.PublishHomeworkRequest;
import com.renrarix.yj.http.response.homework.GetClassAndCourseResponse;
import com.renrarix.yj.http.response.homework.PublishHomeworkResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.thread.AsyncTask;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * Publishes homework: a course and classes picked through HWOptionActivity, and the content. The
 * homework waits in PublishNewHWSet (broadcast 9) until the server takes it (broadcast 10).
 */
public class HWPublishActivity extends BaseActivity
{
	/**
	 * Both start empty and are replaced by the server's lists in broadcastHttp; until a reply
	 * arrives, the option screen gets the empty one.
	 */
	private ClassAndCourseListEntity	mCourses	= new ClassAndCourseListEntity();
	private ClassAndCourseListEntity	mClasses	= new ClassAndCourseListEntity();
	/**
	 * Null until a course comes back from the option screen; publish refuses to run while it is
	 * null.
	 */
	private ClassAndCourseEntity		mCourse;

	private View.OnClickListener		mOnClickListener	= new View.OnClickListener()
															{
																@Override
																public void onClick(View v)
																{
																	switch (v.getId())
																	{
																	case R.id.btn_back:
																		finish();
																		break;
																	case R.id.btn_course:
																		startOption(HWOptionActivity.EXTRA_TYPE_COURSE, mCourses);
																		break;
																	case R.id.btn_class:
																		startOption(HWOptionActivity.EXTRA_TYPE_CLASS, mClasses);
																		break;
																	case R.id.btn_publish:
																		publish();
																		break;
																	}
																}
															};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hw_publish);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_hw_publish);
		for (int id : new int[]
		{ R.id.btn_back, R.id.btn_course, R.id.btn_class, R.id.btn_publish })
		{
			findViewById(id).setOnClickListener(mOnClickListener);
		}

		// Both lists are fetched at once; each reply carries its type, so broadcastHttp can tell
		// which list it fills.
		requestClassAndCourse(HWOptionActivity.EXTRA_TYPE_COURSE);
		requestClassAndCourse(HWOptionActivity.EXTRA_TYPE_CLASS);
	}

	private void requestClassAndCourse(int type)
	{
		GetClassAndCourseRequest request = new GetClassAndCourseRequest(ClassAndCourseListEntity.class, GlobalManager.getToken(mBaseActivity), type);
		HttpManager.startRequest(mBaseActivity, request, new GetClassAndCourseResponse(type));
	}

	private void startOption(int type, ClassAndCourseListEntity entity)
	{
		Intent intent = new Intent(mBaseActivity, HWOptionActivity.class);
		intent.putExtra(HWOptionActivity.EXTRA_TYPE, type);
		intent.putExtra(HWOptionActivity.EXTRA_ENTITY, entity);
		// The type doubles as the request code, which is how onActivityResult tells a course pick
		// from a class pick.
		startActivityForResult(intent, type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode != RESULT_OK)
		{
			return;
		}
		// Any request code other than the course one is taken as the class pick.
		if (requestCode == HWOptionActivity.EXTRA_TYPE_COURSE)
		{
			mCourse = (ClassAndCourseEntity) data.getSerializableExtra(HWOptionActivity.EXTRA_ENTITY);
			((Button) findViewById(R.id.btn_course)).setText(mCourse.getName());
		}
		else
		{
			// The returned list replaces mClasses whole, so its checked flags become the selection
			// that checked() reads and that the next option screen starts from.
			mClasses = (ClassAndCourseListEntity) data.getSerializableExtra(HWOptionActivity.EXTRA_ENTITY);
			((Button) findViewById(R.id.btn_class)).setText(checked(false));
		}
	}

	/** The checked classes' ids (or names), a comma list. */
	private String checked(boolean ids)
	{
		// Example: classes A (id 3, checked), B (id 5) and C (id 7, checked) give "3,7" for ids
		// and "A,C" for names; with none checked the result is "", which publish treats as no
		// class.
		String s = "";
		for (ClassAndCourseEntity item : mClasses.getClassAndCourse())
		{
			if (item.isChecked())
			{
				s += (s.length() > 0 ? "," : "") + (ids ? item.getId() : item.getName());
			}
		}
		return s;
	}

	private void publish()
	{
		String content = ((EditText) findViewById(R.id.et_content)).getText().toString().trim();
		// checked(true) runs again below; this call only tests that at least one class is checked.
		if (mCourse == null || StringUtil.isEmpty(checked(true)) || StringUtil.isEmpty(content))
		{
			NormalUtil.showToast(mBaseActivity, R.string.hw_publish_incomplete);
			return;
		}
		HomeworkEntity homework = new HomeworkEntity();
		homework.setCourseId(mCourse.getId());
		homework.setCourseName(mCourse.getName());
		homework.setClassId(checked(true));
		homework.setClassName(checked(false));
		homework.setContent(content);
		// The same time goes to the local row and to the request.
		homework.setPublishTime(System.currentTimeMillis());

		// The row id rides in the response, so the reply deletes exactly this row.
		long rowId = PublishNewHWSet.insertHomework(mBaseActivity, homework);
		// Sent after the insert, so a listener of 9 that reads PublishNewHWSet already finds the
		// row.
		sendBroadcast(new Intent(BroadcastManager.getFullAction(mBaseActivity, 9)));

		showLoadingView();
		PublishHomeworkRequest request = new PublishHomeworkRequest(HomeworkEntity.class, GlobalManager.getToken(mBaseActivity), homework.getCourseId(),
				homework.getClassId(), content, homework.getPublishTime());
		HttpManager.startRequest(mBaseActivity, request, new PublishHomeworkResponse(rowId, homework));
	}

	@Override
	protected void broadcastHttp(HttpResponse response)
	{
		if (response instanceof GetClassAndCourseResponse)
		{
			BaseEntity entity = response.getBaseEntity();
			// A failed fetch is silent and leaves the list already held.
			if (response.getTaskError() == AsyncTask.TaskError.NONE && entity.getCode() == 0)
			{
				if (((GetClassAndCourseResponse) response).getType() == HWOptionActivity.EXTRA_TYPE_COURSE)
				{
					mCourses = (ClassAndCourseListEntity) entity;
				}
				else
				{
					mClasses = (ClassAndCourseListEntity) entity;
				}
			}
		}
		else if (response instanceof PublishHomeworkResponse)
		{
			PublishHomeworkResponse publishResponse = (PublishHomeworkResponse) response;
			// Published or refused, the homework leaves the publishing rows.
			PublishNewHWSet.deleteHomework(mBaseActivity, publishResponse.getRowId());
			dismissLoadingView();
			if (response.getTaskError() != AsyncTask.TaskError.NONE)
			{
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			else if (response.getBaseEntity().getCode() != 0)
			{
				NormalUtil.showToast(mBaseActivity, response.getBaseEntity().getErrReason());
			}
			else
			{
				HomeworkEntity homework = publishResponse.getHomework();
				// The server's id, taken from the reply entity, goes onto the locally built
				// homework, which broadcast 10 then carries as extra_object.
				homework.setId(((HomeworkEntity) response.getBaseEntity()).getId());
				Intent intent = new Intent(BroadcastManager.getFullAction(mBaseActivity, 10));
				intent.putExtra("extra_object", homework);
				sendBroadcast(intent);
				finish();
				// Returning skips the broadcast 9 below.
				return;
			}
			// On either failure the row has already been deleted above, and 9 is sent after that
			// deletion.
			sendBroadcast(new Intent(BroadcastManager.getFullAction(mBaseActivity, 9)));
		}
	}
}
