/*
 * Shows a paged, pull-to-refresh list of homework for the signed-in account. Teachers get their
 * own list and a publish button; other accounts get a course picker whose choice is sent as a
 * filter. Every refresh (start-up, pull, course pick or publish-complete broadcast) goes through
 * requestHomework to getHomework(true), while scrolling near the end asks for the next page with
 * getHomework(false). Replies arrive in broadcastHttp, which replaces or extends mHomeworks and
 * clears the loading state. Delete and mark-as-read actions from the adapter send their own
 * requests and patch the in-memory list only when the reply succeeds.
 */
package com.renrarix.yj.ui.activity.application.homework;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.homework.PublishNewHWSet;
import com.renrarix.yj.data.entity.homework.CourseEntity;
import com.renrarix.yj.data.entity.homework.CourseListEntity;
import com.renrarix.yj.data.entity.homework.HomeworkEntity;
import com.renrarix.yj.data.entity.homework.HomeworkListEntity;
import com.renrarix.yj.http.request.homework.DelHomeworkRequest;
import com.renrarix.yj.http.request.homework.GetCourseRequest;
import com.renrarix.yj.http.request.homework.GetHWByStudentRequest;
import com.renrarix.yj.http.request.homework.GetHWByTeacherRequest;
import com.renrarix.yj.http.request.homework.ReadHomeworkRequest;
import com.renrarix.yj.http.response.homework.DelHomeworkResponse;
import com.renrarix.yj.http.response.homework.GetCourseResponse;
import com.renrarix.yj.http.response.homework.GetHWByStudentResponse;
import com.renrarix.yj.http.response.homework.GetHWByTeacherResponse;
import com.renrarix.yj.http.response.homework.ReadHomeworkResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.ui.adapter.HWCourseAdapter;
import com.renrarix.yj.ui.adapter.HomeworkAdapter;
import com.renrarix.yj.ui.widget.PullToRefreshBaseView;
import com.renrarix.yj.ui.widget.PullToRefreshListView;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.thread.AsyncTask;
import com.renrarix.yj.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HWHomeActivity extends BaseActivity
{
	/**
	 * Intent extra key for an SN. When the extra is empty the account's own SN is used, and
	 * locally stored published homework is shown only when mSn matches the account's SN.
	 */
	public final static String				EXTRA_SN	= "extra_sn";

	/**
	 * Loaded pages in the order received; the id of the last entry is the cursor for the next
	 * page.
	 */
	private List<HomeworkEntity>			mHomeworks	= new ArrayList<HomeworkEntity>();
	private List<CourseEntity>				mCourses	= new ArrayList<CourseEntity>();

	private ListView						mListView;
	private View							mFoot;
	private HomeworkAdapter					mHomeworkAdapter;

	private HWCourseAdapter					mCourseAdapter;
	private PopupWindow						mPopupWindow;

	/**
	 * Total taken from each first-page reply. Scroll paging stops once mHomeworks.size() reaches
	 * it, and each successful delete lowers it by one.
	 */
	private int								mTotal;
	/**
	 * True while a list request is outstanding; it holds back next-page requests but never a
	 * refresh.
	 */
	private boolean							mLoading;
	/**
	 * Number stamped on each list request. broadcastHttp ignores list replies whose number
	 * differs, so a refresh started during paging makes the older page reply count for nothing.
	 */
	private int								mHomeworkRequest;

	private String							mSn			= "";
	/**
	 * Course filter sent with student requests; it stays empty until a course is picked from the
	 * popup.
	 */
	private String							mCourseId	= "";

	private HWCourseAdapter.OnPopReportTypeListener	mOnPopReportTypeListener	= new HWCourseAdapter.OnPopReportTypeListener()
																				{
																					@Override
																					public void OnPopReportType(int position)
																					{
																						// Picking a course relabels the button, stores that
																						// course's id and reloads from the first page with
																						// the new filter.
																						mPopupWindow.dismiss();
																						Button btnCourse = (Button) findViewById(R.id.btn_pop);
																						btnCourse.setText(mCourses.get(position).getAlias());
																						mCourseId = mCourses.get(position).getId();

																						mOnRefreshListener.onRefresh();
																					}
																				};

	private PullToRefreshBaseView.OnRefreshListener	mOnRefreshListener			= new PullToRefreshBaseView.OnRefreshListener()
																				{
																					@Override
																					public void onRefresh()
																					{
																						PullToRefreshListView ptrl = (PullToRefreshListView) findViewById(R.id.ptrl);
																						// Shows the refresh indicator even when the refresh
																						// was started from code rather than by a pull;
																						// broadcastHttp hides it with onRefreshComplete.
																						ptrl.setRefreshingInternal(true);

																						requestHomework();
																					}
																				};

	private AbsListView.OnScrollListener	mOnScrollListener			= new AbsListView.OnScrollListener()
																				{
																					@Override
																					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
																					{
																						// Pages ahead when between 1 and 6 rows lie below
																						// the visible ones. Example: 20 rows, first visible
																						// 10, 5 visible leaves 5, so a next page is
																						// requested while mHomeworks.size() < mTotal; with 0
																						// left nothing is requested. Repeated onScroll calls
																						// are absorbed by mLoading in getHomework.
																						if (totalItemCount - firstVisibleItem - visibleItemCount < 7 && totalItemCount - firstVisibleItem - visibleItemCount > 0
																								&& mHomeworks.size() < mTotal)
																						{
																							getHomework(false);
																						}
																					}

																					@Override
																					public void onScrollStateChanged(AbsListView view, int scrollState)
																					{
																					}
																				};

	private HomeworkAdapter.OpertionListener	mOpertionListener			= new HomeworkAdapter.OpertionListener()
																				{
																					@Override
																					public void DelHomeWork(HomeworkEntity homework)
																					{
																						// Both adapter actions only send a request; the list
																						// changes when broadcastHttp handles the reply.
																						requestDeleteHomeWork(homework);
																					}

																					@Override
																					public void readHomeWork(HomeworkEntity homework)
																					{
																						readHW(homework);
																					}

																				};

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
																						case R.id.btn_publish:
																							Intent intent = new Intent(mBaseActivity, HWPublishActivity.class);
																							startActivity(intent);
																							break;
																						case R.id.btn_pop:
																							View view = findViewById(R.id.btn_pop);
																							// Drops the course popup 10 pixels below the course
																							// button.
																							mPopupWindow.showAsDropDown(view, 0, 10);
																						default:
																							break;
																						}
																					}
																				};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hw_home);

		initDatas();
		initViews();

		// Only non-teacher accounts load the course list, matching the course button that
		// initViews shows only for them.
		if (!XxtUtil.isTeacherAccount(mBaseActivity))
		{
			getCourse();
		}
		// Needs initViews to have run first, since the refresh path uses the list view and
		// mHomeworkAdapter.
		mOnRefreshListener.onRefresh();
	}

	private void getCourse()
	{
		GetCourseRequest request = new GetCourseRequest(CourseListEntity.class, GlobalManager.getToken(mBaseActivity));
		GetCourseResponse response = new GetCourseResponse();
		HttpManager.startRequest(mBaseActivity, request, response);
	}

	private void getHomework(boolean refresh)
	{
		// A next page waits while a list request is in flight; a first page always goes out. Each
		// request is numbered, and only the latest one's reply is taken and clears mLoading.
		if (!mLoading || refresh)
		{
			mLoading = true;
			long newId = -1;
			// With nothing loaded, or on refresh, newId stays -1, which broadcastHttp reads as a
			// first page: clear the list and take the total.
			if (mHomeworks == null || (mHomeworks != null && mHomeworks.size() <= 0) || refresh)
			{
				mListView.removeFooterView(mFoot);
			}
			else
			{
				// Next page: the last loaded id, parsed as a long, is the cursor. The footer is
				// removed before it is added so it never appears twice.
				newId = Long.parseLong(mHomeworks.get(mHomeworks.size() - 1).getId());
				mListView.removeFooterView(mFoot);
				mListView.addFooterView(mFoot);
			}

			if (XxtUtil.isTeacherAccount(mBaseActivity))
			{
				GetHWByTeacherRequest request = new GetHWByTeacherRequest(HomeworkListEntity.class, GlobalManager.getToken(mBaseActivity), newId);
				GetHWByTeacherResponse response = new GetHWByTeacherResponse(newId);
				// Pre-increment so this request carries the newest number, the one
				// mHomeworkRequest still holds when its reply arrives.
				response.setRequestType(++mHomeworkRequest);
				HttpManager.startRequest(mBaseActivity, request, response);
			}
			else
			{
				GetHWByStudentRequest request= new GetHWByStudentRequest(HomeworkListEntity.class, GlobalManager.getToken(mBaseActivity), mCourseId, newId);
				GetHWByStudentResponse response = new GetHWByStudentResponse(newId);
				response.setRequestType(++mHomeworkRequest);
				HttpManager.startRequest(mBaseActivity, request, response);
			}
		}
	}

	private void initDatas()
	{
		// Falls back to the account SN when the extra gives none.
		mSn = getIntent().getStringExtra(EXTRA_SN);
		if (StringUtil.isEmpty(mSn))
		{
			mSn = GlobalManager.getSN(mBaseActivity);
		}
	}

	private void initViews()
	{
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_publish);
		v.setVisibility(XxtUtil.isTeacherAccount(mBaseActivity) ? View.VISIBLE : View.INVISIBLE);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_pop);
		v.setVisibility(!XxtUtil.isTeacherAccount(mBaseActivity) ? View.VISIBLE : View.INVISIBLE);
		v.setOnClickListener(mOnClickListener);

		initPopWindow();

		PullToRefreshListView ptrl = (PullToRefreshListView) findViewById(R.id.ptrl);
		ptrl.setOnRefreshListener(mOnRefreshListener);

		mListView = ptrl.getRefreshableView();

		mFoot = mLayoutInflater.inflate(R.layout.item_list_head, null);
		// Adding the footer before setAdapter lets the list accept footers later, which older
		// Android versions require. It is removed right after, so the list starts without it.
		mListView.addFooterView(mFoot);

		mListView.setOnScrollListener(mOnScrollListener);

		mHomeworkAdapter = new HomeworkAdapter(mBaseActivity);
		mHomeworkAdapter.setOpertionListener(mOpertionListener);
		mListView.setAdapter(mHomeworkAdapter);
		mListView.removeFooterView(mFoot);
	}

	private void requestHomework()
	{
		// For the account's own SN, homework saved locally by publishing is handed to the adapter
		// before the server list reloads.
		if (mSn.equals(GlobalManager.getSN(mBaseActivity)))
		{
			List<HomeworkEntity> homeworks = PublishNewHWSet.getHomeworkEntitys(mBaseActivity);
			mHomeworkAdapter.setHomeworkPublish(homeworks);
		}

		getHomework(true);
	}

	private void initPopWindow()
	{
		mPopupWindow = new PopupWindow(mBaseActivity);

		// The popup and its list share one width taken from the size100 dimension.
		int width = getResources().getDimensionPixelSize(R.dimen.size100);
		ListView lvPopup = new ListView(mBaseActivity);
		lvPopup.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		lvPopup.setScrollbarFadingEnabled(false);
		lvPopup.setDividerHeight(0);

		mCourseAdapter = new HWCourseAdapter(mBaseActivity);
		lvPopup.setAdapter(mCourseAdapter);

		mPopupWindow.setContentView(lvPopup);
		// Giving the popup a background lets outside touches and the back key dismiss it on older
		// Android versions.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mPopupWindow.setWidth(width);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);

		mCourseAdapter.setOnPopReportTypeListener(mOnPopReportTypeListener);
		mTotal = 0;
	}

	private void requestDeleteHomeWork(HomeworkEntity homework)
	{
		// The loading view stays up until broadcastHttp handles the delete reply.
		showLoadingView();
		DelHomeworkRequest request = new DelHomeworkRequest(BaseEntity.class, GlobalManager.getToken(mBaseActivity), homework.getId());
		DelHomeworkResponse response = new DelHomeworkResponse(homework.getId());
		HttpManager.startRequest(mBaseActivity, request, response);
	}

	private void deleteHomeWork(String id)
	{
		// Removes the first entry with the id and stops at once, so the for-each loop never
		// continues over the changed list. mTotal drops with it to keep the paging limit in step.
		// An id not in the list changes nothing.
		for (HomeworkEntity item : mHomeworks)
		{
			if(item.getId().equals(id))
			{
				mHomeworks.remove(item);
				mTotal--;
				break;
			}
		}
	}

	private void readHW(HomeworkEntity homework)
	{
		ReadHomeworkRequest request = new ReadHomeworkRequest(BaseEntity.class, GlobalManager.getToken(mBaseActivity), homework.getId());
		ReadHomeworkResponse response = new ReadHomeworkResponse(homework.getId());
		HttpManager.startRequest(mBaseActivity, request, response);
	}

	@Override
	protected void broadcastHWPublishNew()
	{
		// A publish broadcast redraws the locally stored homework only when viewing the account's
		// own SN.
		if (mSn.equals(GlobalManager.getSN(mBaseActivity)))
		{
			List<HomeworkEntity> homeworks = PublishNewHWSet.getHomeworkEntitys(mBaseActivity);

			mHomeworkAdapter.setHomeworkPublish(homeworks);
			mHomeworkAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void broadcastHWPublishNewComplete(HomeworkEntity entity)
	{
		// Reloads only for the own SN and once initViews has created the adapter.
		if (mSn.equals(GlobalManager.getSN(mBaseActivity)) && mHomeworkAdapter != null)
		{
			requestHomework();
		}
	}

	@Override
	protected void broadcastHttp(HttpResponse response)
	{
		// The teacher and student branches differ only in response type. A list reply is used only
		// if its number matches the latest request.
		if (response instanceof GetHWByTeacherResponse && response.getRequestType() == mHomeworkRequest)
		{
			GetHWByTeacherResponse getHWTeacherResponse = (GetHWByTeacherResponse) response;
			if (response.getTaskError() == AsyncTask.TaskError.NONE)
			{
				BaseEntity entity = response.getBaseEntity();
				if (entity.getCode() == 0)
				{
					HomeworkListEntity homeworkListEntity = (HomeworkListEntity) entity;
					List<HomeworkEntity> list = homeworkListEntity.getHomeworks();

					// A newId of -1 marks a first page, which replaces the list and sets mTotal;
					// any other page is appended.
					if (getHWTeacherResponse.getNewId() == -1)
					{
						mHomeworks.clear();
						mTotal = homeworkListEntity.getTotal();
					}

					mHomeworks.addAll(list);

					mHomeworkAdapter.setHomeworks(mHomeworks);
				}
				else
				{
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			}
			else
			{
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}

			// Runs on success and failure alike, so the footer, loading flag and refresh indicator
			// are always reset and the next scroll or pull can request again.
			mListView.removeFooterView(mFoot);
			mLoading = false;

			PullToRefreshListView ptrl = (PullToRefreshListView) findViewById(R.id.ptrl);
			ptrl.onRefreshComplete();
		}
		else if (response instanceof GetHWByStudentResponse && response.getRequestType() == mHomeworkRequest)
		{
			GetHWByStudentResponse getHWByStudentResponse = (GetHWByStudentResponse) response;
			if (response.getTaskError() == AsyncTask.TaskError.NONE)
			{
				BaseEntity entity = response.getBaseEntity();
				if (entity.getCode() == 0)
				{
					HomeworkListEntity homeworkListEntity = (HomeworkListEntity) entity;
					List<HomeworkEntity> list = homeworkListEntity.getHomeworks();

					if (getHWByStudentResponse.getNewId() == -1)
					{
						mHomeworks.clear();
						mTotal = homeworkListEntity.getTotal();
					}

					mHomeworks.addAll(list);

					mHomeworkAdapter.setHomeworks(mHomeworks);
				}
				else
				{
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			}
			else
			{
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}

			mListView.removeFooterView(mFoot);
			mLoading = false;

			PullToRefreshListView ptrl = (PullToRefreshListView) findViewById(R.id.ptrl);
			ptrl.onRefreshComplete();
		}
		else if (response instanceof GetCourseResponse)
		{
			if (response.getTaskError() == AsyncTask.TaskError.NONE)
			{
				CourseListEntity courseListEntity = (CourseListEntity) response.getBaseEntity();
				if (courseListEntity.getCode() == 0)
				{
					// mCourses is replaced with the new list, which the popup listener indexes by
					// the position the adapter reports, so both must hold the same list.
					mCourses = courseListEntity.getCourses();

					mCourseAdapter.setCourses(mCourses);
				}
				else
				{
					NormalUtil.showToast(mBaseActivity, courseListEntity.getErrReason());
				}
			}
			else
			{
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
		}
		else if (response instanceof DelHomeworkResponse)
		{
			if (response.getTaskError() == AsyncTask.TaskError.NONE)
			{
				BaseEntity entity = response.getBaseEntity();
				if (entity.getCode() == 0)
				{
					DelHomeworkResponse delHomeWork = (DelHomeworkResponse) response;
					// Drops the deleted item locally instead of reloading the list.
					deleteHomeWork(delHomeWork.getHomeWorkId());
					mHomeworkAdapter.notifyDataSetChanged();
					NormalUtil.showToast(mBaseActivity, R.string.timing_delete_success);
				}
				else
				{
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			}
			else
			{
				NormalUtil.showToast(mBaseActivity,response.getTaskErrorMessage());
			}
			dismissLoadingView();
		}
		else if (response instanceof ReadHomeworkResponse)
		{
			if (response.getTaskError() == AsyncTask.TaskError.NONE)
			{
				BaseEntity entity = response.getBaseEntity();
				// 1006 is treated like success: the homework is marked as read either way
				if (entity.getCode() == 0 || entity.getCode() == 1006)
				{
					ReadHomeworkResponse readHomeworkResponse = (ReadHomeworkResponse) response;
					String homeWorkId = readHomeworkResponse.getHomeWorkId();
					readHomeWork(homeWorkId);
					mHomeworkAdapter.notifyDataSetChanged();
				}
				else
				{
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			}
			else
			{
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		}
	}

	private void readHomeWork(String homeWorkId)
	{
		// Marks the first entry with a matching id as read; an unknown id leaves the list
		// unchanged.
		for (HomeworkEntity item : mHomeworks)
		{
			if(item.getId().equals(homeWorkId))
			{
				item.setIsRead(true);
				break;
			}
		}
	}

}
