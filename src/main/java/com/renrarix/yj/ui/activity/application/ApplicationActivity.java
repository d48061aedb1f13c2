/*
 * Builds the applications screen: a list of all function apps, with a header holding up to four
 * shortcut tiles. initDatas must run first. It reads the app map from the stored login function
 * list and the shortcut list from the logged-in account's main-page function JSON. initViews then
 * fills the tiles and hands the map to AppAdapter. Tapping a tile passes its type, value and name
 * to startActivityByType, which opens either a local screen or WebActivity.
 */
package com.renrarix.yj.ui.activity.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.entity.AppEntity;
import com.renrarix.yj.data.entity.AppListEntity;
import com.renrarix.yj.data.entity.HomeAppEntity;
import com.renrarix.yj.data.entity.HomeAppListEntity;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.ShareManager;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.ui.activity.account.WebActivity;
import com.renrarix.yj.ui.adapter.AppAdapter;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.ui.activity.BaseActivity;
import com.renrarix.yj.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ApplicationActivity extends BaseActivity {
	public static final String EXTRA_DATA = "extra_data";

	private AppAdapter mAppAdapter;
	/**
	 * Apps grouped under string keys; replaced by the parsed result in initDatas and passed whole
	 * to the adapter.
	 */
	private Map<String, List<AppEntity>> mApps = new HashMap<String, List<AppEntity>>();

	private List<HomeAppEntity> mHomeApps = new ArrayList<HomeAppEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application);

		initDatas();

		initViews();

	}

	private void initDatas() {

		// 应用信息
		AppListEntity appListEntity = new AppListEntity();
		appListEntity.parseEntity(ShareManager.getLoginFunList(mBaseActivity));
		mApps = appListEntity.getApps();

		// 快捷应用信息
		PersonEntity mPersonEntity = GlobalManager.getAccount(this);
		HomeAppListEntity homeAppListEntity = new HomeAppListEntity();

		// A JSON error is only printed; mHomeApps then takes whatever the entity holds after the
		// failed parse, while the full app list still loads.
		try {
			homeAppListEntity.parseEntity(mPersonEntity.getMainPageFunction());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHomeApps = homeAppListEntity.getHomeAppEntity();
	}

	private void initViews() {
		// 返回键
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);

		ListView lv = (ListView) findViewById(R.id.lv_app);

		View mHead = mLayoutInflater.inflate(R.layout.item_application_head, null);
		lv.addHeaderView(mHead);

		// section文字
		TextView tvApp1 = (TextView) mHead.findViewById(R.id.tv_app1);
		TextView tvApp2 = (TextView) mHead.findViewById(R.id.tv_app2);
		TextView tvApp3 = (TextView) mHead.findViewById(R.id.tv_app3);
		TextView tvApp4 = (TextView) mHead.findViewById(R.id.tv_app4);
		// There are only four shortcut slots, indexed by the loop below, so only the first four
		// home apps are shown.
		final List<TextView> mTextViews = new ArrayList<TextView>();
		mTextViews.add(tvApp1);
		mTextViews.add(tvApp2);
		mTextViews.add(tvApp3);
		mTextViews.add(tvApp4);

		// section图片
		DynamicImageView divApp1 = (DynamicImageView) mHead.findViewById(R.id.div_app1);
		DynamicImageView divApp2 = (DynamicImageView) mHead.findViewById(R.id.div_app2);
		DynamicImageView divApp3 = (DynamicImageView) mHead.findViewById(R.id.div_app3);
		DynamicImageView divApp4 = (DynamicImageView) mHead.findViewById(R.id.div_app4);
		final List<DynamicImageView> mDivs = new ArrayList<DynamicImageView>();
		mDivs.add(divApp1);
		mDivs.add(divApp2);
		mDivs.add(divApp3);
		mDivs.add(divApp4);

		// section点击事件响应父控件
		RelativeLayout rlApp1 = (RelativeLayout) mHead.findViewById(R.id.rl_app1);
		RelativeLayout rlApp2 = (RelativeLayout) mHead.findViewById(R.id.rl_app2);
		RelativeLayout rlApp3 = (RelativeLayout) mHead.findViewById(R.id.rl_app3);
		RelativeLayout rlApp4 = (RelativeLayout) mHead.findViewById(R.id.rl_app4);
		List<RelativeLayout> mRlApps = new ArrayList<RelativeLayout>();
		mRlApps.add(rlApp1);
		mRlApps.add(rlApp2);
		mRlApps.add(rlApp3);
		mRlApps.add(rlApp4);

		// Stops at the smaller of the shortcut count and the four tile slots; with two shortcuts,
		// tiles 3 and 4 keep their layout text and image and get no click listener.
		for (int i = 0; i < mHomeApps.size() && i < mRlApps.size(); i++) {
			mTextViews.get(i).setText(mHomeApps.get(i).getName());
			/*
			 * 显示快捷图片
			 */
			int iconID;
			// Picture IDs longer than four characters are looked up with "0" as the second
			// argument, and shorter ones with an empty string.
			if (mHomeApps.get(i).getPictureID().length() > 4) {
				iconID = XxtUtil.getApplicationIcon(mHomeApps.get(i).getPictureID(), "0");
			} else {
				iconID = XxtUtil.getApplicationIcon(mHomeApps.get(i).getPictureID(), "");
			}

			// An icon id of 0 means no bundled icon was returned, so the picture is downloaded
			// from the stored host address plus the picture ID, with ic_xk shown meanwhile and
			// kept as the fallback.
			if (iconID == 0) {
				String url = ShareManager.getHttpHostAddress(mBaseActivity, 14) + mHomeApps.get(i).getPictureID();
				mDivs.get(i).setImageResource(R.drawable.ic_xk);
				mDivs.get(i).setDefaultSrcResId(R.drawable.ic_xk);
				mDivs.get(i).setThumbnailWidth(NormalUtil.getScreenWidth(mBaseActivity));
				mDivs.get(i).setThumbnailHeight(NormalUtil.getScreenHeight(mBaseActivity));
				mBaseActivity.addBroadcastView(mDivs.get(i));
				mDivs.get(i).requestImage(url);
			} else {
				mDivs.get(i).setBackgroundResource(iconID);
			}
			/*
			 * 快捷点击事件
			 */
			final int index = i;
			mRlApps.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The shortcut's type string must parse as an integer, or parseInt throws when
					// the tile is tapped.
					startActivityByType(Integer.parseInt(mHomeApps.get(index).getType()), mHomeApps.get(index).getValue(), mHomeApps.get(index)
							.getName());
				}
			});
		}
		mAppAdapter = new AppAdapter(this);
		lv.setAdapter(mAppAdapter);
		mAppAdapter.setApps(mApps);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Type 1 treats key as a numeric local function id for XxtUtil.startActivity. Type 3 opens key
	 * in WebActivity with the login token appended after "&", so key should already carry a query
	 * string; for example, a key ending in "?id=5" becomes "?id=5&token=" plus the token. Type 4
	 * opens key unchanged, and any other type does nothing.
	 */
	public void startActivityByType(int type, String key, String title) {
		switch (type) {
		case 1:
			XxtUtil.startActivity(mBaseActivity, Integer.parseInt(key));
			break;

		case 3:
			Intent intent = new Intent(mBaseActivity, WebActivity.class);
			intent.putExtra("extra_title", title);
			intent.putExtra("extra_url", key + "&token=" + GlobalManager.getToken(mBaseActivity));
			mBaseActivity.startActivity(intent);
			break;

		case 4:
			Intent intent2 = new Intent(mBaseActivity, WebActivity.class);
			intent2.putExtra("extra_title", title);
			intent2.putExtra("extra_url", key);
			mBaseActivity.startActivity(intent2);
			break;
		default:
			break;

		}
	}
}
