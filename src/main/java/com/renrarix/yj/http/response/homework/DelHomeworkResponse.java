/*
 * Carries the id of the homework a DelHomework call was for, fixed at construction.
 */
package com.renrarix.yj.http.response.homework;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The DelHomework reply, carrying the homework's id.
 */
public class DelHomeworkResponse extends HttpResponse {
	private String mHomeWorkId;

	public DelHomeworkResponse(String homeWorkId) {
		mHomeWorkId = homeWorkId;
	}

	public String getHomeWorkId() {
		return mHomeWorkId;
	}
}
