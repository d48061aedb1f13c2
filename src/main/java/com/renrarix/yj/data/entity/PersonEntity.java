/*
 * Parses a person object: profile strings, a list of RelationEntity, three home-page values kept
 * as raw JSON text, and feature flags. The raw text is later parsed by HomeAppListEntity,
 * MainPageInfoListEntity and AppListEntity. The String overload hands off to BaseEntity and then
 * keeps the whole text in mJson, so getJson returns exactly what was parsed. Token, SN, school
 * name, the three raw texts and the flags have no setters; only parsing fills them.
 */
package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A person: the logged-in account (Login, CheckToken) or a contact (GetPersonInfo). The JSON text it
 * was parsed from is kept so the login reply can be stored and read again.
 */
public class PersonEntity extends BaseEntity {
	/**
	 * Stays "" when only the JSONObject overload is called.
	 */
	private String mJson = "";
	private String mToken = "";
	private String mSN = "";
	private String mRealName = "";
	private String mSchoolName = "";
	private String mMobile = "";
	private String mTel = "";
	private String mQQ = "";
	private String mMSN = "";
	private String mEmail = "";
	private String mAddress = "";
	/**
	 * Appended to on each parse, never cleared.
	 */
	private List<RelationEntity> mRelations = new ArrayList<RelationEntity>();
	// JSON text of the arrays MainPageFunction, MainPageUserInfo and FunList
	private String mMainPageFunction = "";
	private String mMainPageUserInfo = "";
	private String mFunList = "";
	private boolean mClientShowSetSMS;
	private boolean mShowPersonalAdd;
	private boolean mClientSendVideoSms;
	private boolean mClientSendAudioChat;
	private boolean mClientSendVideoChat;

	@Override
	public void parseEntity(String json) throws JSONException {
		super.parseEntity(json);
		// Assigned only after super.parseEntity returns, so if that throws, mJson keeps its
		// earlier value.
		mJson = json;
	}

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		// optString gives "" for a missing key, so the string fields never become null through
		// parsing.
		mToken = json.optString("Token");
		mSN = json.optString("SN");
		mRealName = json.optString("RealName");
		mSchoolName = json.optString("SchoolName");
		mMobile = json.optString("Mobile");
		mTel = json.optString("Tel");
		mQQ = json.optString("QQ");
		mMSN = json.optString("MSN");
		mEmail = json.optString("Email");
		mAddress = json.optString("Address");
		JSONArray relations = json.optJSONArray("Relations");
		// A missing or non-array "Relations" adds nothing.
		for (int i = 0; relations != null && i < relations.length(); i++) {
			RelationEntity relation = new RelationEntity();
			relation.parseEntity(relations.getJSONObject(i));
			mRelations.add(relation);
		}
		// optString renders an array value as its JSON text. A missing key gives "", which
		// HomeAppListEntity and MainPageInfoListEntity reject by throwing JSONException;
		// AppListEntity instead catches its JSONException and stays empty.
		mMainPageFunction = json.optString("MainPageFunction");
		mMainPageUserInfo = json.optString("MainPageUserInfo");
		mFunList = json.optString("FunList");
		// optBoolean gives false for a missing key and also accepts the strings "true" and
		// "false".
		mClientShowSetSMS = json.optBoolean("ClientShowSetSMS");
		mShowPersonalAdd = json.optBoolean("ShowPersonalAdd");
		mClientSendVideoSms = json.optBoolean("ClientSendVideoSms");
		mClientSendAudioChat = json.optBoolean("ClientSendAudioChat");
		mClientSendVideoChat = json.optBoolean("ClientSendVideoChat");
	}

	public String getJson() {
		return mJson;
	}

	public String getToken() {
		return mToken;
	}

	public String getSN() {
		return mSN;
	}

	public String getRealName() {
		return mRealName;
	}

	public void setRealName(String realName) {
		mRealName = realName;
	}

	public String getSchoolName() {
		return mSchoolName;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		mMobile = mobile;
	}

	public String getTel() {
		return mTel;
	}

	public void setTel(String tel) {
		mTel = tel;
	}

	public String getQQ() {
		return mQQ;
	}

	public void setQQ(String qq) {
		mQQ = qq;
	}

	public String getMSN() {
		return mMSN;
	}

	public void setMSN(String msn) {
		mMSN = msn;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public List<RelationEntity> getRelations() {
		return mRelations;
	}

	public String getMainPageFunction() {
		return mMainPageFunction;
	}

	public String getMainPageUserInfo() {
		return mMainPageUserInfo;
	}

	public String getFunList() {
		return mFunList;
	}

	public boolean isClientShowSetSMS() {
		return mClientShowSetSMS;
	}

	public boolean isShowPersonalAdd() {
		return mShowPersonalAdd;
	}

	public boolean isClientSendVideoSms() {
		return mClientSendVideoSms;
	}

	public boolean isClientSendAudioChat() {
		return mClientSendAudioChat;
	}

	public boolean isClientSendVideoChat() {
		return mClientSendVideoChat;
	}
}
