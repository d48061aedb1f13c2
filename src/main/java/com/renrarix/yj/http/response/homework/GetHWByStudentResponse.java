package com.renrarix.yj.http.response.homework;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The GetHWByStudent reply (HomeworkListEntity); newId: the page asked for (-1 the first).
 */
public class GetHWByStudentResponse extends HttpResponse {
	private long mNewId;

	public GetHWByStudentResponse(long newId) {
		mNewId = newId;
	}

	public long getNewId() {
		return mNewId;
	}
}
