/*
 * Holds one homework: parseEntity reads its ids, names, content, sender, publish time and read
 * flag from JSON, and the setters let the same fields be filled or changed without JSON. The
 * publishing flag is never parsed and changes only through setPublishing.
 */
package com.renrarix.yj.data.entity.homework;

import com.renrarix.yj.util.network.http.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A homework. publishTime is in ms; publishing marks one still being published from the local
 * PublishNewHWSet table.
 */
public class HomeworkEntity extends BaseEntity {
	private String mId = "";
	private String mCourseId = "";
	private String mCourseName = "";
	private String mClassId = "";
	private String mClassName = "";
	private String mContent = "";
	private String mSenderName = "";
	private long mPublishTime;
	private boolean mRead;
	/**
	 * Defaults to false; parseEntity neither reads nor resets it, so a value set before a parse
	 * survives it.
	 */
	private boolean mPublishing;

	@Override
	public void parseEntity(JSONObject json) throws JSONException {
		mId = json.optString("ID");
		mCourseId = json.optString("CourseID");
		mCourseName = json.optString("CourseName");
		mClassId = json.optString("ClassID");
		mClassName = json.optString("ClassName");
		mContent = json.optString("Content");
		mSenderName = json.optString("SenderName");
		// optLong gives 0 when PublishTime is missing or not numeric.
		mPublishTime = json.optLong("PublishTime");
		// optBoolean gives false when IsRead is missing; it also accepts the string "true".
		mRead = json.optBoolean("IsRead");
	}

	public String getId() {
		return mId;
	}

	/**
	 * The setters replace parsed values, and a later parseEntity overwrites every field it reads.
	 */
	public void setId(String id) {
		mId = id;
	}

	public String getCourseId() {
		return mCourseId;
	}

	public void setCourseId(String courseId) {
		mCourseId = courseId;
	}

	public String getCourseName() {
		return mCourseName;
	}

	public void setCourseName(String courseName) {
		mCourseName = courseName;
	}

	public String getClassId() {
		return mClassId;
	}

	public void setClassId(String classId) {
		mClassId = classId;
	}

	public String getClassName() {
		return mClassName;
	}

	public void setClassName(String className) {
		mClassName = className;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getSenderName() {
		return mSenderName;
	}

	public void setSenderName(String senderName) {
		mSenderName = senderName;
	}

	public long getPublishTime() {
		return mPublishTime;
	}

	public void setPublishTime(long publishTime) {
		mPublishTime = publishTime;
	}

	public boolean isRead() {
		return mRead;
	}

	public void setIsRead(boolean read) {
		mRead = read;
	}

	public boolean isPublishing() {
		return mPublishing;
	}

	public void setPublishing(boolean publishing) {
		mPublishing = publishing;
	}
}
