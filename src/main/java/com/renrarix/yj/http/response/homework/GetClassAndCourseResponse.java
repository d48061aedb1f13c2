package com.renrarix.yj.http.response.homework;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The GetClassAndCourse reply (ClassAndCourseListEntity), carrying the type asked for.
 */
public class GetClassAndCourseResponse extends HttpResponse {
	private int mType;

	public GetClassAndCourseResponse(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}
}
