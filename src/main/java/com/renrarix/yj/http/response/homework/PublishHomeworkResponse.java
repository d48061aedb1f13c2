package com.renrarix.yj.http.response.homework;

import com.renrarix.yj.data.entity.homework.HomeworkEntity;
import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The PublishHomework reply, carrying the homework published and its local PublishNewHWSet row id.
 */
public class PublishHomeworkResponse extends HttpResponse {
	private long mRowId;
	private HomeworkEntity mHomework;

	public PublishHomeworkResponse(long rowId, HomeworkEntity homework) {
		mRowId = rowId;
		mHomework = homework;
	}

	public long getRowId() {
		return mRowId;
	}

	public HomeworkEntity getHomework() {
		return mHomework;
	}
}
