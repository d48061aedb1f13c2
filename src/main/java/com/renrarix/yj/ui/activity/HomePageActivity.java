/*
 * Shows the home tab: a ListView whose header has the avatar, school, name and class, whose rows
 * are the home apps from HomePageAPPAdapter, and whose footer has an all-apps button. initData
 * parses the stored account's two JSON fields into mApps and mUserInfo, and it must run before
 * initViews because the header reads the first user-info entry. onResume parses again, refreshes
 * the header and resets the adapter's apps, so account changes show on return.
 */
package com.renrarix.yj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.HomeAppEntity;
import com.renrarix.yj.data.entity.HomeAppListEntity;
import com.renrarix.yj.data.entity.MainPageInfoEntity;
import com.renrarix.yj.data.entity.MainPageInfoListEntity;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.ui.activity.application.ApplicationActivity;
import com.renrarix.yj.ui.adapter.HomePageAPPAdapter;
import com.renrarix.yj.util.network.downloads.image.ImageTask;
import com.renrarix.yj.util.ui.activity.BaseActivity;
import com.renrarix.yj.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 主页页面
 */
public class HomePageActivity extends BaseActivity {

	/**
	 * Found with the activity's findViewById, not the header's.
	 */
	private DynamicImageView div; // 头像
	private TextView tvName, tvClass, tvSchool;// 用于显示姓名、班级和校名

	private HomePageAPPAdapter mHomePageAPPAdapter; // 主界面应用adapter

	/**
	 * Both lists are replaced as a whole by each initData call, not edited in place.
	 */
	private List<HomeAppEntity> mApps = new ArrayList<HomeAppEntity>(); // 主界面应用
	private List<MainPageInfoEntity> mUserInfo = new ArrayList<MainPageInfoEntity>(); // 主界面个人信息列表集合
	private PersonEntity mPersonEntity = new PersonEntity(); // 登录者相关信息实体类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_homepage);

		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		refreshViews();
		// Gives the adapter the list parsed just now, because initData replaced mApps with a new
		// list object.
		mHomePageAPPAdapter.setApps(mApps);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mPersonEntity = GlobalManager.getAccount(this);

		HomeAppListEntity appListEntity = new HomeAppListEntity();
		try {
			// A JSONException is only printed, and the list is still taken from the entity
			// afterwards.
			appListEntity.parseEntity(mPersonEntity.getMainPageFunction());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mApps = appListEntity.getHomeAppEntity();

		MainPageInfoListEntity mainPageInfoListEntity = new MainPageInfoListEntity();
		try {
			mainPageInfoListEntity.parseEntity(mPersonEntity.getMainPageUserInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mUserInfo = mainPageInfoListEntity.getMainPageInfoEntity();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		ListView lv = (ListView) findViewById(R.id.lv);
		View mHead = mLayoutInflater.inflate(R.layout.item_homepage_head, null);
		lv.addHeaderView(mHead);

		tvSchool = (TextView) mHead.findViewById(R.id.tv_school);
		tvSchool.setText(mPersonEntity.getSchoolName());

		tvName = (TextView) mHead.findViewById(R.id.tv_name);
		// get(0) throws IndexOutOfBoundsException if the user-info JSON parsed to an empty list.
		tvName.setText(mUserInfo.get(0).getRealName());

		tvClass = (TextView) mHead.findViewById(R.id.tv_class);
		tvClass.setText(mUserInfo.get(0).getClassName());

		div = (DynamicImageView) findViewById(R.id.div_avatar);

		Button btn = (Button) mHead.findViewById(R.id.btn_setting);
		btn.setOnClickListener(mOnClickListener);

		mHomePageAPPAdapter = new HomePageAPPAdapter(this);
		lv.setAdapter(mHomePageAPPAdapter);
		mHomePageAPPAdapter.setApps(mApps);

		View mFoot = mLayoutInflater.inflate(R.layout.item_homepage_foot, null);
		lv.addFooterView(mFoot);

		Button btnApp = (Button) mFoot.findViewById(R.id.btn_all_app);
		btnApp.setOnClickListener(mOnClickListener);

		refreshViews();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_all_app: {
				Intent intent = new Intent(mBaseActivity, ApplicationActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.btn_setting: {
				Intent intent = new Intent(mBaseActivity, MoreActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 刷新界面
	 */
	private void refreshViews() {
		// The default circular avatar for this SN is set as the background first, so it stays
		// visible until the downloaded image arrives.
		div.setBackgroundResource(XxtUtil.getDefaultCircleAvatarResid(GlobalManager.getSN(this)));

		String url = XxtUtil.getAvatarUrl(this, GlobalManager.getSN(this), true);

		addBroadcastView(div);// 用于加载图片，监听用户头像改变
		div.setReload(true);
		div.setImageType(ImageTask.ImageType.CIRCLE);
		div.requestImage(url);

		// Repeated on every resume so the header matches the account reloaded by initData.
		tvSchool.setText(mPersonEntity.getSchoolName());
		tvName.setText(mUserInfo.get(0).getRealName());
		tvClass.setText(mUserInfo.get(0).getClassName());
	}
}
