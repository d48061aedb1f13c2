/*
 * Lists the persons for a new timing. onCreate sets up the adapter in create mode and requests the
 * account's contacts. broadcastHttp puts the returned contacts into mPersons and the adapter.
 * Deleting a row in the adapter removes that person from mPersons and hands the shortened list
 * back.
 */
package com.renrarix.yj.ui.activity.application.timing;

import android.os.Bundle;
import android.widget.ListView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.ContactListEntity;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.http.request.GetContactsRequest;
import com.renrarix.yj.http.response.GetContactsResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.ui.adapter.CteateTimingAdapter;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.thread.AsyncTask;
import com.renrarix.yj.util.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Timing: the persons of a new timing (the account's contacts), each removable.
 */
public class TimingActivity extends BaseActivity {

	private CteateTimingAdapter mAdapter;

	/**
	 * Starts empty, so a delete before the contacts arrive has a list to work on; after a
	 * successful reply it is the very list the entity returns.
	 */
	private List<PersonEntity> mPersons = new ArrayList<PersonEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list);

		initViews();

		HttpManager.startRequest(this, new GetContactsRequest(ContactListEntity.class, GlobalManager.getToken(this)),
				new GetContactsResponse());
	}

	private void initViews() {
		initTitleBar(getText(R.string.title_timing));
		mAdapter = new CteateTimingAdapter(mBaseActivity, CteateTimingAdapter.TYPE_CREATE);
		mAdapter.setDelListener(new CteateTimingAdapter.DelListener() {
			@Override
			public void deleteUser(PersonEntity item) {
				// Removes by equals, the first match only; the list is then set on the adapter
				// again after each removal.
				mPersons.remove(item);
				mAdapter.setPersons(mPersons);
			}
		});
		((ListView) findViewById(R.id.lv)).setAdapter(mAdapter);
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof GetContactsResponse) {
			// Errors stop with a toast and leave any list already shown.
			if (response.getTaskError() != AsyncTask.TaskError.NONE) {
				NormalUtil.showToast(this, response.getTaskErrorMessage());
				return;
			}
			ContactListEntity entity = (ContactListEntity) response.getBaseEntity();
			if (entity.getCode() == 0) {
				mPersons = entity.getContacts();
				mAdapter.setPersons(mPersons);
			} else {
				NormalUtil.showToast(this, entity.getErrReason());
			}
		}
	}
}
