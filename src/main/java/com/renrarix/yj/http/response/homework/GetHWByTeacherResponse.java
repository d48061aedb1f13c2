package com.renrarix.yj.http.response.homework;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The GetHWByTeacher reply (HomeworkListEntity); newId: the page asked for (-1 the first).
 */
public class GetHWByTeacherResponse extends HttpResponse {
	private long mNewId;

	public GetHWByTeacherResponse(long newId) {
		mNewId = newId;
	}

	public long getNewId() {
		return mNewId;
	}
}
