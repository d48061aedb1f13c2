/*
 * Shows one student's detail page: name, round avatar, office phone, up to three relation rows
 * with masked mobiles, and a per-student no-remind switch for messages. The student comes either
 * as a serialized PersonEntity extra or, when that is absent, is fetched by SN, with the reply
 * arriving later in broadcastHttp. Both paths end in refreshViews, which needs mPersonEntity to be
 * set. Clicks on every interactive view go to one shared listener, and the no-remind checkbox is
 * redrawn from MessageNoRemindSet, keyed by the student SN, rather than trusted from its own
 * toggle.
 */
package com.renrarix.yj.ui.activity.addressbook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrarix.yj.R;
import com.renrarix.yj.data.database.message.MessageNoRemindSet;
import com.renrarix.yj.data.entity.PersonEntity;
import com.renrarix.yj.data.entity.RelationEntity;
import com.renrarix.yj.data.entity.SendEntity;
import com.renrarix.yj.http.request.GetPersonInfoRequest;
import com.renrarix.yj.http.response.GetPersonInfoResponse;
import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.manager.XxtUtil;
import com.renrarix.yj.ui.activity.message.SendMessageActivity;
import com.renrarix.yj.util.android.ComponentInteractive;
import com.renrarix.yj.util.android.NormalUtil;
import com.renrarix.yj.util.network.downloads.image.ImageTask;
import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpManager;
import com.renrarix.yj.util.network.http.HttpResponse;
import com.renrarix.yj.util.normal.StringUtil;
import com.renrarix.yj.util.thread.AsyncTask;
import com.renrarix.yj.util.ui.activity.BaseActivity;
import com.renrarix.yj.util.ui.activity.ViewImageActivity;
import com.renrarix.yj.util.ui.widget.DynamicImageView;

/**
 * 学生详情界面
 */
public class StudentInfoActivity extends BaseActivity {

	/**
	 * Intent extra keys: the serialized PersonEntity, the SN used when no entity is passed, and a
	 * flag that hides the send-message button.
	 */
	public static final String EXTRA_STUDENT_INFO = "extra_student_info";
	public static final String EXTRA_SN = "extra_sn";
	public static final String EXTRA_TYPR_SEND_SMS = "extra_type_send_sms";

	/**
	 * Null until the intent supplies it or the info request returns code 0.
	 */
	private PersonEntity mPersonEntity;

	private String mSN;

	private boolean mIsTypeSendSms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_student_info);

		initDatas();

		initViews();
	}

	/**
	 * With an entity in the intent the page is filled at once; otherwise only the SN is used, and
	 * filling waits for the network reply while the views stay as laid out.
	 */
	private void initDatas() {
		mPersonEntity = (PersonEntity) getIntent().getSerializableExtra(EXTRA_STUDENT_INFO);
		mSN = getIntent().getStringExtra(EXTRA_SN);
		mIsTypeSendSms = getIntent().getBooleanExtra(EXTRA_TYPR_SEND_SMS, false);

		if (mPersonEntity == null) {
			requestPersonInfo(mSN);
		} else {
			refreshViews();
		}
	}

	private void initViews() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.iv_office_tel);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.iv_user1_call);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.iv_user2_call);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.iv_user3_call);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.div_user_logo);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.ib_send_sms);
		// INVISIBLE rather than GONE keeps the button's space in the layout; it is hidden whenever
		// the send-SMS flag is true.
		v.setVisibility(mIsTypeSendSms ? View.INVISIBLE : View.VISIBLE);
		v.setOnClickListener(mOnClickListener);

		// A click listener rather than a change listener is used, so the setChecked calls in
		// refreshMessageNoRemind don't re-enter the handler.
		CheckBox cbSms = (CheckBox) findViewById(R.id.cb_sms_noremind);
		cbSms.setOnClickListener(mOnClickListener);
	}

	private void refreshViews() {
		refreshUserHead();

		refreshUsername();

		refreshOfficeTel();

		// The cases have no break, so a size of 3 fills rows 3, 2 and 1, a size of 2 fills rows 2
		// and 1, and a size of 1 fills row 1. A size of 0 or above 3 fills no row and shows no
		// call icon. Each filled row also makes its call icon visible, which ties icon N to
		// relation index N-1 in the click listener.
		int size = mPersonEntity.getRelations().size();
		switch (size) {
		case 3:
			refreshUser(R.id.rl_user3, 2);
			ImageView iv_call3 = (ImageView) findViewById(R.id.iv_user3_call);
			iv_call3.setVisibility(View.VISIBLE);
		case 2:
			refreshUser(R.id.rl_user2, 1);
			ImageView iv_call2 = (ImageView) findViewById(R.id.iv_user2_call);
			iv_call2.setVisibility(View.VISIBLE);
		case 1:
			refreshUser(R.id.rl_user1, 0);
			ImageView iv_call1 = (ImageView) findViewById(R.id.iv_user1_call);
			iv_call1.setVisibility(View.VISIBLE);
		default:
			break;
		}

		refreshMessageNoRemind();
	}

	private void refreshMessageNoRemind() {
		CheckBox cbSms = (CheckBox) findViewById(R.id.cb_sms_noremind);

		// The checked state comes from the stored set for this SN, not from the user's last tap.
		cbSms.setChecked(MessageNoRemindSet.isExist(mBaseActivity, mPersonEntity.getSN()));
	}

	private void refreshOfficeTel() {
		View v = findViewById(R.id.rl_user);
		// An empty office phone hides the whole row, so its call icon can't be tapped.
		v.setVisibility(StringUtil.isEmpty(mPersonEntity.getTel()) ? View.GONE : View.VISIBLE);
		TextView tv = (TextView) findViewById(R.id.tv_office_tel);
		tv.setText(mPersonEntity.getTel());
	}

	private void refreshUserHead() {
		DynamicImageView div = (DynamicImageView) findViewById(R.id.div_user_logo);

		/*
		 * 设置默认图
		 */
		int resId = XxtUtil.getDefaultAvatarResid(mPersonEntity.getSN());
		// The default avatar, chosen from the SN, is set as the background so it shows until the
		// remote image loads.
		div.setBackgroundResource(resId);

		/*
		 * 设置用户头像
		 */
		String url = XxtUtil.getAvatarUrl(this, mPersonEntity.getSN(), true);

		addBroadcastView(div);

		div.setReload(true);
		div.setImageType(ImageTask.ImageType.CIRCLE);
		div.requestImage(url);
	}

	private void refreshUsername() {
		TextView tv = (TextView) findViewById(R.id.tv_name);
		tv.setText(mPersonEntity.getRealName());
	}

	/**
	 * Fills one relation row: parentResId is the row layout and index the position in
	 * getRelations(); the row's first child gets the label and its second child the masked mobile.
	 */
	private void refreshUser(int parentResId, int index) {
		RelationEntity relation = mPersonEntity.getRelations().get(index);

		RelativeLayout parent = (RelativeLayout) findViewById(parentResId);

		/*
		 * 设置关系头部
		 */
		TextView tv = (TextView) parent.getChildAt(0);

		// Takes the characters at positions 5 and 6 of the trimmed SN; when they are "01", every
		// row uses the fixed studentinfo_phone label instead of the relation's own header. The
		// trimmed SN must have at least seven characters.
		String sn = mPersonEntity.getSN().trim().substring(5, 7);

		if ("01".equals(sn)) {
			tv.setText(R.string.studentinfo_phone);
		} else {
			tv.setText(relation.getHeader());
		}

		/*
		 * 设置手机号码
		 */
		tv = (TextView) parent.getChildAt(1);

		String phoneNumber = relation.getMobile();
		// Only the displayed number is masked; the call click reads the raw mobile from the
		// relation.
		phoneNumber = XxtUtil.getHidePhoneNumber(phoneNumber);

		tv.setText(phoneNumber);
	}

	private void requestPersonInfo(String sn) {
		showLoadingView();

		// Uses the current login token and asks for the reply to be parsed as PersonEntity; the
		// result returns asynchronously through broadcastHttp.
		GetPersonInfoRequest request = new GetPersonInfoRequest(PersonEntity.class, GlobalManager.getToken(mBaseActivity), sn);
		GetPersonInfoResponse response = new GetPersonInfoResponse();

		HttpManager.startRequest(mBaseActivity, request, response);
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		// Only replies of this request type are handled. The loading view opened in
		// requestPersonInfo is dismissed after success and after both kinds of error. A transport
		// error shows the task message, and a server code other than 0 shows its reason and leaves
		// mPersonEntity unchanged.
		if (response instanceof GetPersonInfoResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				BaseEntity entity = response.getBaseEntity();
				if (entity.getCode() == 0) {
					mPersonEntity = (PersonEntity) entity;
					refreshViews();
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}

			dismissLoadingView();
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv_office_tel:
				String officeTel = mPersonEntity.getTel();
				ComponentInteractive.launchPhone(mBaseActivity, officeTel);
				break;
			case R.id.iv_user1_call:
				// Indices 0 to 2 match the three call icons, which refreshViews makes visible only
				// for relations that exist.
				String mobile = mPersonEntity.getRelations().get(0).getMobile();
				ComponentInteractive.launchPhone(mBaseActivity, mobile);
				break;
			case R.id.iv_user2_call:
				mobile = mPersonEntity.getRelations().get(1).getMobile();
				ComponentInteractive.launchPhone(mBaseActivity, mobile);
				break;
			case R.id.iv_user3_call:
				mobile = mPersonEntity.getRelations().get(2).getMobile();
				ComponentInteractive.launchPhone(mBaseActivity, mobile);
				break;
			case R.id.div_user_logo:
				if (mPersonEntity != null) {
					String url = XxtUtil.getAvatarUrl(mBaseActivity, mPersonEntity.getSN(), false);
					int resId = XxtUtil.getDefaultAvatarResid(mPersonEntity.getSN());

					Intent intent = new Intent(mBaseActivity, ViewImageActivity.class);
					// The image viewer gets getAvatarUrl called with false, where the header used
					// true, along with the same default avatar.
					intent.putExtra("extra_urls", url);
					intent.putExtra("extra_default_resid", resId);
					intent.putExtra("extra_reload", true);
					mBaseActivity.startActivity(intent);
				}
				break;
			case R.id.cb_sms_noremind:
				if (mPersonEntity != null) {
					CheckBox cbSms = (CheckBox) findViewById(R.id.cb_sms_noremind);
					boolean isChecked = cbSms.isChecked();
					// Checking only opens a confirmation dialog. The refresh below immediately
					// resets the box to the stored state, so it stays unchecked until the dialog's
					// confirm inserts the SN. Unchecking deletes the SN at once.
					if (isChecked) {
						showNoRemindDialog();
					} else {
						MessageNoRemindSet.deleteMessageNoRemind(mBaseActivity, mPersonEntity.getSN());
					}

					refreshMessageNoRemind();
				}
				break;
			case R.id.ib_send_sms:
				if (mPersonEntity == null) {// no student yet: the reply is still out or failed
					break;
				}
				// The message screen is prefilled with this single student as its recipient.
				SendEntity sendEntity = new SendEntity();
				sendEntity.setSNs(mPersonEntity.getSN());
				sendEntity.setNames(mPersonEntity.getRealName());
				Intent intent = new Intent(mBaseActivity, SendMessageActivity.class);
				intent.putExtra("extra_sends", sendEntity);

				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private void showNoRemindDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On confirm the SN is stored and the checkbox is redrawn as checked; cancel
				// stores nothing, so the box keeps its reset state.
				MessageNoRemindSet.insertMessageNoRemind(mBaseActivity, mPersonEntity.getSN());

				refreshMessageNoRemind();
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(R.string.studentinfo_noremind_dialog_msg);
		builder.setPositiveButton(R.string.confirm, listener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

}
