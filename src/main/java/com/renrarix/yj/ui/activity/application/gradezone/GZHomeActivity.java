/*
 * Shows the account's grade-zone classes in a list. onCreate sets up the list with an empty
 * adapter, then asks the server for the unread blog counts with the account's token. The reply
 * comes back through broadcastHttp, which either hands the classes to the adapter or shows a
 * toast.
 */
package com.renrarix.yj.ui.activity.application.gradezone;

import android.os.Bundle;
import android.widget.ListView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.gradezone.GZUnreadListEntity;
import com.renrarix.yj.http.request.gradezone.GetNoReadBlogCountRequest;
import com.renrarix.yj.http.response.gradezone.GetNoReadBlogCountResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.ui.adapter.GZClassesAdapter;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.thread.AsyncTask;
import com.renrarix.yj.util.ui.activity.BaseActivity;

/**
 * The grade zone: the account's classes, marked when they hold unread blogs.
 */
public class GZHomeActivity extends BaseActivity {

	/**
	 * Created in initViews before the request starts, so the reply always has an adapter to fill.
	 */
	private GZClassesAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		initViews();

		HttpManager.startRequest(this, new GetNoReadBlogCountRequest(GZUnreadListEntity.class, GlobalManager.getToken(this)),
				new GetNoReadBlogCountResponse());
	}

	private void initViews() {
		initTitleBar(getText(R.string.title_gz_home));
		mAdapter = new GZClassesAdapter(this);
		((ListView) findViewById(R.id.lv)).setAdapter(mAdapter);
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof GetNoReadBlogCountResponse) {
			// A failed task stops here after the toast, before the entity is read.
			if (response.getTaskError() != AsyncTask.TaskError.NONE) {
				NormalUtil.showToast(this, response.getTaskErrorMessage());
				return;
			}
			GZUnreadListEntity entity = (GZUnreadListEntity) response.getBaseEntity();
			// Code 0 is success; any other code shows the server's reason and leaves the list as
			// it was.
			if (entity.getCode() == 0) {
				mAdapter.setClasses(entity.getClasses());
			} else {
				NormalUtil.showToast(this, entity.getErrReason());
			}
		}
	}
}
