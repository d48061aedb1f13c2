/*
 * Hosts the three main tabs (homepage, messages, address book) in a TabActivity and routes
 * app-wide broadcasts and HTTP results to them. onCreate registers a BroadcastManager, starts or
 * pings the message service, starts a version check, then reads intent extras, builds the tab
 * buttons and tabs, and reacts to extras such as the app-skip type, the notification type and a
 * shared image URL. HTTP results arrive through broadcast code 3 and are sorted by response class
 * in broadcastHttp. Codes 1 and 2 are passed on to every listener in mBroadcastView, which other
 * views join through addBroadcastView. initData must run before initViews and setIntents, because
 * both read mType.
 */
package com.renrarix.yj.ui.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.message.LastMessageSet;
import com.renrarix.yj.data.entity.HomeAppEntity;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.data.entity.UndonePaperCountEntity;
import com.renrarix.yj.data.entity.VersionEntity;
import com.renrarix.yj.data.entity.gradezone.GZUnreadListEntity;
import com.renrarix.yj.data.entity.onlinepay.UnpayCountEntity;
import com.renrarix.yj.data.entity.sp.SpEntity;
import com.renrarix.yj.http.request.CheckTokenRequest;
import com.renrarix.yj.http.request.CheckVersionRequest;
import com.renrarix.yj.http.response.CheckTokenResponse;
import com.renrarix.yj.http.response.CheckVersionResponse;
import com.renrarix.yj.http.response.LoginResponse;
import com.renrarix.yj.http.response.gradezone.GetNoReadBlogCountResponse;
import com.renrarix.yj.http.response.onlinepay.GetUnpayCountResponse;
import com.renrarix.yj.http.response.sp.GetMySchoolResponse;
import com.renrarix.yj.http.response.ssl.GetUndoPaperCountResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.ShareManager;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.service.DownloadService;
import com.renrarix.yj.service.MessageService;
import com.renrarix.yj.ui.activity.account.LoginActivity;
import com.renrarix.yj.ui.activity.account.WebActivity;
import com.renrarix.yj.ui.activity.addressbook.AddressBookActivity;
import com.renrarix.yj.ui.activity.application.sp.SPDetailsActivity;
import com.renrarix.yj.ui.activity.application.sp.SPHomeActivity;
import com.renrarix.yj.ui.activity.message.MessageActivity;
import com.renrarix.yj.util.android.AppInfoUtil;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.android.SystemInfoUtil;
import com.renrarix.yj.util.manager.BroadcastListener;
import com.renrarix.yj.util.manager.BroadcastManager;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.thread.AsyncTask;
import com.renrarix.yj.util.ui.widget.SlidingDoorLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 首页Activity
 */

public class HomeActivity extends TabActivity implements BroadcastListener {

	/**
	 * Intent extra key read by initData into mType. A value equal to TYPE_NEW_MESSAGE opens the
	 * messages tab instead of the homepage.
	 */
	public final static String EXTRA_TYPE = "extra_type";
	public final static String EXTRA_MSG_NOTIFICATION_TYPE = "extra_msg_notification_type";
	public final static int TYPE_NEW_MESSAGE = 1;
	/**
	 * Compared with the "extra_app_skip_type" extra. A match makes onCreate open
	 * XxtUtil.APP_MY_SCHOOL straight away.
	 */
	public final static int APP_SKIP_MY_SCHOOL = 1;
	/**
	 * Intent extra key read by shareImage; its value is forwarded to AddressBookActivity.
	 */
	public static String SHARE_IMAGE_URL = "share_image_url";

	/**
	 * Tab buttons in tab order, so list index i is tab i; setSelectedButton depends on initViews
	 * adding them in the order 0, 1, 2.
	 */
	private List<View> mButtons = new ArrayList<View>();
	/**
	 * Receivers for broadcast codes 1 and 2. Being a set, the same listener registered twice is
	 * notified once, and the notification order is not defined.
	 */
	private Set<BroadcastListener> mBroadcastView = new HashSet<BroadcastListener>();

	/**
	 * Non-empty only while the activity was opened to share an image; onBackPressed then shows a
	 * cancel toast.
	 */
	private String shareImageUrl = "";

	/**
	 * Tab indices; they must match the order in which setIntents adds the tabs.
	 */
	private final static int TAB_HOMEPAGE = 0;
	private final static int TAB_MESSAGE = 1;
	private final static int TAB_ADDRESSBOOK = 2;

	private BroadcastManager mBroadcastManager;

	private String mMsgNotificationType;

	private int mType = 0;// 用于处理推送过来的消息
	private int mAppSkipType = 0;// 应用跳转类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home);

		// The manager is registered before checkVersion, so the HTTP result broadcast (code 3)
		// already has a receiver when it comes back.
		initBroadcast();
		startService();
		checkVersion();

		// Extras are read first because initViews and setIntents both choose the starting tab from
		// mType.
		initData();
		// Buttons must exist before setIntents, whose setSelectedButton call would otherwise find
		// an empty mButtons and mark nothing.
		initViews();
		setIntents();

		refreshNewMessageCount();

		phoneStateListener();// 监视通话状态

		if (mAppSkipType == APP_SKIP_MY_SCHOOL) {
			XxtUtil.startActivity(this, XxtUtil.APP_MY_SCHOOL);// 从我的小学点击进入
		}

		// 班级圈评论/@通知
		if ("8".equals(mMsgNotificationType)) {
			// Sends a request only when the last successful token check is at least 60 seconds
			// old.
			checkToken();
			XxtUtil.startActivity(this, XxtUtil.APP_HOME_WORK);
		}

		shareImage();// 分享推送过来的图片

	}

	/**
	 * Reads the shared image URL, shows it in a toast and opens the address book with it so a
	 * recipient can be picked.
	 */
	private void shareImage() {
		shareImageUrl = getIntent().getStringExtra(SHARE_IMAGE_URL);
		if (!StringUtil.isEmpty(shareImageUrl)) {
			NormalUtil.showToast(this, shareImageUrl);
			Intent intent = new Intent(this, AddressBookActivity.class);
			intent.putExtra(AddressBookActivity.SHARE_IMAGE_URL, shareImageUrl);
			startActivity(intent);
		}
	}

	private void startService() {
		// The class name string must match MessageService exactly, otherwise the check never sees
		// it running and a start is requested every time.
		boolean isRunning = AppInfoUtil.isServiceRunning(this, "com.renrarix.yj.service.MessageService");
		if (!isRunning) {
			Intent intent = new Intent(this, MessageService.class);
			startService(intent);
		} else {
			// The service is already running, so code 8 is broadcast to it instead of starting it
			// again.
			Intent in = new Intent(BroadcastManager.getFullAction(this, 8));
			sendBroadcast(in);
		}
	}

	/**
	 * Shows the unread total on the message tab badge, for example 5 shows "5". Zero or less uses
	 * INVISIBLE, which keeps the badge's layout space.
	 */
	private void refreshNewMessageCount() {
		int count = LastMessageSet.getTotalNewMessageCount(this);

		TextView tv = (TextView) findViewById(R.id.tv_message_count);

		if (count > 0) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(count + "");
		} else {
			tv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		// Only refreshes the extra fields; the tab choice and the onCreate jumps are not repeated
		// here.
		initData();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		destoryBroadcast();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (!StringUtil.isEmpty(shareImageUrl)) {// 分享的图片不为空时，按返回键弹出取消分享提示
			NormalUtil.showToast(this, R.string.umeng_share_cancle);
		}
		super.onBackPressed();
	}

	/**
	 * 版本检测
	 */
	private void checkVersion() {
		// Sends the token and the installed version code. The result is handled in the
		// CheckVersionResponse branch of broadcastHttp.
		CheckVersionRequest request = new CheckVersionRequest(VersionEntity.class, GlobalManager.getToken(this), AppInfoUtil.getVersionCode(this));
		CheckVersionResponse response = new CheckVersionResponse(true);
		HttpManager.startRequest(this, request, response);
	}

	private void initBroadcast() {
		if (mBroadcastManager == null) {
			// Broadcast codes this activity receives; notifyBroadcast has a case for each of the
			// eight. The null check makes a second call do nothing.
			mBroadcastManager = new BroadcastManager(this, new int[] { 3, 1, 2, 5, 6, 11, 12, 21 });
			mBroadcastManager.setBroadcastListener(this);
		}
	}

	private void destoryBroadcast() {
		if (mBroadcastManager != null) {
			mBroadcastManager.onDestory();
		}
	}

	@Override
	public void notifyBroadcast(Message msg) {
		// 3 passes HTTP results on, 5 opens login and closes this screen, 11 only closes it, 6
		// refreshes the badge, 1 and 2 are forwarded to listeners, 12 with arg1 3 shows a
		// download-in-progress toast, and 21 launches a home app entry.
		switch (msg.what) {
		case 3: {
			HttpResponse response = (HttpResponse) msg.obj;
			broadcastHttp(response);
			break;
		}
		case 5: {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);

			// Finishing means that returning from login does not bring this screen back.
			finish();
			break;
		}
		case 11: {
			finish();
			break;
		}
		case 6:
			refreshNewMessageCount();
			break;
		case 2: {
			broadcastView(msg);
			break;
		}
		case 1:
			broadcastView(msg);
			break;
		case 12:
			if (msg.arg1 == 3) {
				NormalUtil.showToast(this, this.getString(R.string.download_doing));// 点击安装包消息拦截
			}
			break;
		case 21:
			HomeAppEntity entity = (HomeAppEntity) msg.obj;
			startActivityByType(entity.getType(), entity.getValue(), entity.getName());
			break;
		}
	}

	/**
	 * Dispatches by response class. Each branch acts only when the task had no error and the
	 * entity code is 0.
	 */
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof CheckVersionResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				VersionEntity entity = (VersionEntity) response.getBaseEntity();

				if (entity.getCode() == 0) {
					// Stores the package URL that startDownloadNewApp later gives to
					// DownloadService.
					ShareManager.setDownloadAppUrl(this, entity.getValue());

					CheckVersionResponse checkVersionResponse = (CheckVersionResponse) response;
					// 判断是否是首页请求版本的，如果不是，则不进行显示
					if (checkVersionResponse.isHomeCheck()) {
						if (entity.getUpdateType() != 0) {
							GlobalManager.setNewVersion(true);// 关于更多新版本提示使用
						}

						// A default of 0 makes the first check look older than a day, so the first
						// prompt is always shown.
						long timestamp = ShareManager.getNewVersionTimestamp(this, 0);
						long curTimestamp = System.currentTimeMillis();
						// 强制更新时总是提示，否则距上次提示超过一天才提示
						if (((curTimestamp - timestamp) > 86400000L) || entity.getUpdateType() == 1) {
							// Saved before showing, so further checks within the next day stay
							// silent.
							ShareManager.setNewVersionTimestamp(this, curTimestamp);
							showUpdateVersionDialog(entity);
						}
					}
				}
			}
		} else if (response instanceof GetUndoPaperCountResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				UndonePaperCountEntity entity = (UndonePaperCountEntity) response.getBaseEntity();

				if (entity.getCode() == 0) {

					int unDonePaperCount = entity.getUndonePaperCount();
					String sn = GlobalManager.getSN(this);
					ShareManager.setUnDonePaperCount(this, unDonePaperCount, sn);
				}
			}
		} else if (response instanceof GetUnpayCountResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				UnpayCountEntity entity = (UnpayCountEntity) response.getBaseEntity();

				if (entity.getCode() == 0) {

				}
			}
		} else if (response instanceof GetNoReadBlogCountResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				GZUnreadListEntity entity = (GZUnreadListEntity) response.getBaseEntity();

				if (entity.getCode() == 0) {

				}
			}
		} else if (response instanceof CheckTokenResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				PersonEntity entity = (PersonEntity) response.getBaseEntity();

				if (entity.getCode() == 0) {
					// Restarts the 60-second window that checkToken uses to skip repeat checks.
					ShareManager.setLoginTimestamp(this, System.currentTimeMillis());

					ShareManager.setLoginFunList(this, entity.getFunList());
					ShareManager.setClientShowSetSMS(this, entity.isClientShowSetSMS());// 保存是否显示家校短信设置页面的标识
					ShareManager.setShowPersonalAdd(this, entity.isShowPersonalAdd());// 保存是否显示个人号申请标识
					ShareManager.setAllowSendVideoSms(this, entity.isClientSendVideoSms());// 保存是否允许发视频说标识
					ShareManager.setAllowSendAudioChat(this, entity.isClientSendAudioChat());// 保存是否允许发语音聊天标识
					ShareManager.setAllowSendVideoChat(this, entity.isClientSendVideoChat());// 保存是否允许发视频聊天标识
				} else {
					// A non-zero code means the token was rejected, so the user is logged out.
					XxtUtil.doLogout(this);
				}
			}
		} else if (response instanceof LoginResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				PersonEntity entity = (PersonEntity) response.getBaseEntity();

				if (entity.getCode() == 0) {
					((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);

					// 关闭服务
					Intent intent = new Intent(this, MessageService.class);
					// The service is stopped and then started again by startService below so it
					// runs under the newly logged-in account.
					stopService(intent);

					refreshNewMessageCount();// 重新查询登录用户的新消息总数

					startService();
				}
			}
		} else if (response instanceof GetMySchoolResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				SpEntity entity = (SpEntity) response.getBaseEntity();

				if (entity.getCode() == 0) {
					// Followed schools open SPHomeActivity and others SPDetailsActivity; both
					// receive the entity under "extra_sp".
					if (entity.isFollow())// 已经关注
					{
						Intent intent = new Intent(this, SPHomeActivity.class);
						intent.putExtra("extra_sp", entity);
						startActivity(intent);
					} else// 未关注
					{
						Intent intent = new Intent(this, SPDetailsActivity.class);
						intent.putExtra("extra_sp", entity);
						startActivity(intent);
					}
				} else {
					showErrDialog(entity.getErrReason());
				}
			} else {
				// Network or task failure: only the task error message is shown.
				NormalUtil.showToast(this, response.getTaskErrorMessage());
			}
		}
	}

	/**
	 * Type 0 shows nothing. Type 1 builds a non-cancelable dialog with no Cancel button; other
	 * types are cancelable with Cancel. Confirm downloads at once on Wi-Fi and asks first on other
	 * networks.
	 */
	private void showUpdateVersionDialog(final VersionEntity data) {
		final int type = data.getUpdateType();
		if (type != 0) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (type == 1) {
						try {
							// Looks up the private mShowing field on the dialog's superclass. If
							// the field is missing the exception is only printed and the download
							// still goes ahead.
							Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialog, false);// 置为false使dialog不被关闭
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (type != 0) {
						// On non-Wi-Fi networks the user must confirm a second time through
						// showPromptDialog before the download starts.
						if (SystemInfoUtil.isWifiNetWork(getBaseContext())) {
							startDownloadNewApp(type);
						} else {
							showPromptDialog(type);
						}
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.more_check_update);
			builder.setMessage(data.getMemo());
			builder.setPositiveButton(R.string.confirm, listener);
			if (type == 1) {
				builder.setCancelable(false);
			} else {
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.cancel, null);
			}
			builder.create().show();
		}
	}

	private void showPromptDialog(final int type) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startDownloadNewApp(type);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_alert_title);
		builder.setMessage(R.string.more_update_err);
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.create().show();
	}

	private void startDownloadNewApp(int type) {
		// Type 1 opens DownloadAPPActivity in the foreground; other types download in the
		// background through DownloadService, using the URL stored by broadcastHttp.
		if (type == 1) {
			Intent intent = new Intent(this, DownloadAPPActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, DownloadService.class);
			intent.putExtra("url", ShareManager.getDownloadAppUrl(this));
			startService(intent);
		}
	}

	private void initData() {
		// Missing extras give 0 for both ints and null for the notification type; onCreate
		// compares with "8".equals, so null gives false.
		mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
		mAppSkipType = getIntent().getIntExtra("extra_app_skip_type", 0);
		mMsgNotificationType = getIntent().getStringExtra(EXTRA_MSG_NOTIFICATION_TYPE);
	}

	private void initViews() {
		View v = findViewById(R.id.btn_homepage);
		v.setOnClickListener(mOnClickListener);
		// The tag holds the tab index, which the click listener parses back to switch tabs.
		v.setTag(TAB_HOMEPAGE);
		mButtons.add(v);

		v = findViewById(R.id.btn_message);
		v.setOnClickListener(mOnClickListener);
		v.setTag(TAB_MESSAGE);
		mButtons.add(v);

		v = findViewById(R.id.btn_addressbook);
		v.setOnClickListener(mOnClickListener);
		v.setTag(TAB_ADDRESSBOOK);
		mButtons.add(v);

		if (mType == TYPE_NEW_MESSAGE) {
			TabHost tabHost = getTabHost();
			tabHost.setCurrentTab(TAB_MESSAGE);

			setSelectedButton(TAB_MESSAGE);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_homepage:
			case R.id.btn_message:
			case R.id.btn_addressbook:
			{
				TabHost tabHost = getTabHost();

				int tab = tabHost.getCurrentTab();
				// Tag 2 becomes the string "2" and then 2, the tab index. Clicking the tab already
				// shown does nothing, with no token check.
				int tag = Integer.parseInt(v.getTag().toString());
				if (tab != tag) {
					tabHost.setCurrentTab(tag);

					setSelectedButton(tag);

					// Token自动验证
					checkToken();
				}
				break;
			}
			}
		}
	};

	/**
	 * 检测Token是否有效
	 */
	private void checkToken() {
		long timestamp = ShareManager.getLoginTimestamp(this, 0);
		// Example: last check at T; a click at T+30,000 ms sends nothing, at T+61,000 it sends. A
		// stored default of 0 always sends.
		if ((System.currentTimeMillis() - timestamp) >= 60000) {
			CheckTokenRequest request = new CheckTokenRequest(PersonEntity.class, GlobalManager.getToken(this));
			CheckTokenResponse response = new CheckTokenResponse();
			HttpManager.startRequest(this, request, response);
		}
	}

	private void setIntents() {
		TabHost tabHost = getTabHost();

		Intent intent = new Intent(this, HomePageActivity.class);
		// Tabs are added in homepage, message, address book order to match TAB_HOMEPAGE,
		// TAB_MESSAGE and TAB_ADDRESSBOOK.
		tabHost.addTab(getTabSpec(tabHost, intent, ""));

		intent = new Intent(this, MessageActivity.class);
		tabHost.addTab(getTabSpec(tabHost, intent, ""));

		intent = new Intent(this, AddressBookActivity.class);
		tabHost.addTab(getTabSpec(tabHost, intent, ""));

		// Starts on messages when the intent asked for a new message, otherwise on the homepage,
		// and highlights the matching button.
		tabHost.setCurrentTab(mType == TYPE_NEW_MESSAGE ? TAB_MESSAGE : TAB_HOMEPAGE);
		setSelectedButton(tabHost.getCurrentTab());
	}

	private TabHost.TabSpec getTabSpec(TabHost tabHost, Intent intent, String tag) {
		return tabHost.newTabSpec(tag).setIndicator(tag).setContent(intent);
	}

	private void setSelectedButton(int index) {
		// Marks only the button at index as selected; an index outside 0..2 leaves every button
		// unselected.
		for (int i = 0; i < mButtons.size(); i++) {
			mButtons.get(i).setSelected(index == i);
		}
	}

	/**
	 * 检测电话呼入、呼出等状态，并广播给消息模块
	 */
	private PhoneStateListener listener = new PhoneStateListener() {
		/**
		 * 获取状态
		 */
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:// 挂斷
			case TelephonyManager.CALL_STATE_RINGING:// 响铃
			case TelephonyManager.CALL_STATE_OFFHOOK:// 通话中,拨打电话
			{
				// 发广播给消息模块
				Intent in = new Intent(BroadcastManager.getFullAction(HomeActivity.this, 19));
				// The raw call state goes out as code 19 under "extra_arg1", so the receivers can
				// tell idle, ringing and off-hook apart.
				in.putExtra("extra_arg1", state);
				sendBroadcast(in);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 设置电话状态监听
	 */
	private void phoneStateListener() {
		TelephonyManager mTelephony = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager.listen（）方法有两个参数，第一个是PhoneStateListener的对象，第二个是指明监听的种类
		mTelephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * 应用主面板注册的点击事件
	 * 
	 * @param typeStr 应用类型
	 * @param value 应用值（内部应用编号或网址）
	 * @param title 标题
	 */
	public void startActivityByType(String typeStr, String value, String title) {
		// typeStr, and value when the type is 1, must be numeric strings, or parseInt throws
		// NumberFormatException. Types other than 1, 3 and 4 do nothing.
		int type = Integer.parseInt(typeStr);
		switch (type) {
		case 1:
			SlidingDoorLayout sdl = (SlidingDoorLayout) this.findViewById(R.id.sdl);
			TabHost tabHost = getTabHost();
			if (Integer.parseInt(value) == XxtUtil.APP_ADD) {
				// The sliding panel is closed before the tab switch, so the chosen tab is visible.
				sdl.moveToLeft();
				tabHost.setCurrentTab(TAB_ADDRESSBOOK);
				setSelectedButton(TAB_ADDRESSBOOK);
				checkToken();
			} else if (Integer.parseInt(value) == XxtUtil.APP_MESSAGE) {
				sdl.moveToLeft();
				tabHost.setCurrentTab(TAB_MESSAGE);
				setSelectedButton(TAB_MESSAGE);
				checkToken();
			} else {
				XxtUtil.startActivity(this, Integer.parseInt(value));
			}
			break;
		case 3:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("extra_title", title);
			// The token is added with "&", so value must already carry a query string, for example
			// "a?b=1" becomes "a?b=1&token=" followed by the token.
			intent.putExtra("extra_url", value + "&token=" + GlobalManager.getToken(this));
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("extra_title", title);
			intent.putExtra("extra_url", value);
			startActivity(intent);
			break;
		}
	}

	private void showErrDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(content);
		builder.setNegativeButton(R.string.confirm, null);
		builder.create().show();
	}

	/**
	 * Listeners must not add or remove themselves during this loop, because changing a HashSet
	 * while iterating it throws ConcurrentModificationException.
	 */
	protected void broadcastView(Message msg) {
		for (BroadcastListener item : mBroadcastView) {
			item.notifyBroadcast(msg);
		}
	}

	public void addBroadcastView(BroadcastListener listener) {
		mBroadcastView.add(listener);
	}

	public void removeBroadcastView(BroadcastListener listener) {
		mBroadcastView.remove(listener);
	}
}
