/*
 * Carries one chat message between server replies, the hhmessage and hhlastmessage tables, and
 * display state. parseEntity fills it from a received message, while MessageSet and LastMessageSet
 * copy its fields to and from columns through setters. mId changes meaning along the way: the
 * server id after parseEntity, the row id after MessageSet.insertMessage or getMessages, and the
 * "id" column value after LastMessageSet.getLastMessages.
 */
package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message. msgType: 1 text, 2 image, 3 text link, 4 audio ("during,tagId"), 5 video, 6 sp,
 * 8 notice, 9 voice call, 10 video call. msgStatus: 1 sending, 2 sent, 3 failed. pertime,
 * displayTime and audioPlaying are display state only.
 */
public class MessageEntity extends BaseEntity {
	private long mId;
	private String mSenderSN = "";
	private String mSenderName = "";
	private String mAccountSn = "";
	/**
	 * Orders a conversation: MessageSet sorts ascending on it, LastMessageSet descending.
	 */
	private long mBatchNumber;
	/**
	 * Stored as msg_is_send. parseEntity never sets it, so parsed messages keep false.
	 */
	private boolean mSend;
	private int mMsgStatus;
	private int mMsgType;
	/**
	 * The conversation key that both MessageSet and LastMessageSet select on.
	 */
	private String mRecObject = "";
	private String mRecObjectName = "";
	/**
	 * Only hhlastmessage stores it; MessageSet's columns do not include it.
	 */
	private String mRecObjectPName = "";
	private long mFileLength;
	private String mFilePath = "";
	private int mDuring;
	private long mSpMsgId;
	private String mSpMsgContent = "";
	private String mSmsContent = "";
	private boolean mAudioUnread;
	/**
	 * Filled only from hhlastmessage rows, where updateLastMessage keeps the running count.
	 */
	private int mUnreadCount;
	private int mTryCount;
	private long mPertime;
	private boolean mDisplayTime;
	private boolean mAudioPlaying;

	/**
	 * A received message from the Message reply: the sender is the other party.
	 */
	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		// The server's id, which MessageSet.insertMessage stores in the "id" column and then
		// replaces with the row id.
		mId = json.optLong("ID");
		mSenderSN = json.optString("SenderSN");
		mSenderName = json.optString("SenderName");
		// A received message is filed under its sender, so the conversation key is the sender's SN
		// and name.
		mRecObject = mSenderSN;
		mRecObjectName = mSenderName;
		mRecObjectPName = json.optString("SenderPName");
		mBatchNumber = json.optLong("BatchNumber");
		mMsgType = json.optInt("MsgType");
		mSmsContent = json.optString("Content");
		mSpMsgId = json.optLong("SpMsgID");
		mSpMsgContent = json.optString("SpMsgContent");
		// Every parsed message starts with status 2.
		mMsgStatus = 2;
		// Only type 4 (audio) starts with audioUnread true; every other type starts false.
		mAudioUnread = mMsgType == 4;
	}

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		mId = id;
	}

	public String getSenderSN() {
		return mSenderSN;
	}

	public void setSenderSN(String senderSN) {
		mSenderSN = senderSN;
	}

	public String getSenderName() {
		return mSenderName;
	}

	public void setSenderName(String senderName) {
		mSenderName = senderName;
	}

	public void setAccountSn(String accountSn) {
		mAccountSn = accountSn;
	}

	public long getBatchNumber() {
		return mBatchNumber;
	}

	public void setBatchNumber(long batchNumber) {
		mBatchNumber = batchNumber;
	}

	public boolean isSend() {
		return mSend;
	}

	public void setSend(boolean send) {
		mSend = send;
	}

	public int getMsgStatus() {
		return mMsgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		mMsgStatus = msgStatus;
	}

	public int getMsgType() {
		return mMsgType;
	}

	public void setMsgType(int msgType) {
		mMsgType = msgType;
	}

	public String getRecObject() {
		return mRecObject;
	}

	public void setRecObject(String recObject) {
		mRecObject = recObject;
	}

	public String getRecObjectName() {
		return mRecObjectName;
	}

	public void setRecObjectName(String recObjectName) {
		mRecObjectName = recObjectName;
	}

	public String getRecObjectPName() {
		return mRecObjectPName;
	}

	public void setRecObjectPName(String recObjectPName) {
		mRecObjectPName = recObjectPName;
	}

	public long getFileLength() {
		return mFileLength;
	}

	public void setFileLength(long fileLength) {
		mFileLength = fileLength;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public int getDuring() {
		return mDuring;
	}

	public void setDuring(int during) {
		mDuring = during;
	}

	public long getSpMsgId() {
		return mSpMsgId;
	}

	public void setSpMsgId(long spMsgId) {
		mSpMsgId = spMsgId;
	}

	public String getSpMsgContent() {
		return mSpMsgContent;
	}

	public void setSpMsgContent(String spMsgContent) {
		mSpMsgContent = spMsgContent;
	}

	public String getSmsContent() {
		return mSmsContent;
	}

	public void setSmsContent(String smsContent) {
		mSmsContent = smsContent;
	}

	public boolean isAudioUnread() {
		return mAudioUnread;
	}

	public void setAudioUnread(boolean audioUnread) {
		mAudioUnread = audioUnread;
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		mUnreadCount = unreadCount;
	}

	public void setTryCount(int tryCount) {
		mTryCount = tryCount;
	}

	public long getPertime() {
		return mPertime;
	}

	public void setPertime(long pertime) {
		mPertime = pertime;
	}

	public boolean isDisplayTime() {
		return mDisplayTime;
	}

	public void setDisplayTime(boolean displayTime) {
		mDisplayTime = displayTime;
	}

	public boolean isAudioPlaying() {
		return mAudioPlaying;
	}

	public void setAudioPlaying(boolean audioPlaying) {
		mAudioPlaying = audioPlaying;
	}
}
