/*
 * Carries the id of the homework a ReadHomework call marked, fixed at construction.
 */
package com.renrarix.yj.http.response.homework;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The ReadHomework reply, carrying the homework's id.
 */
public class ReadHomeworkResponse extends HttpResponse {
	private String mHomeWorkId;

	public ReadHomeworkResponse(String homeWorkId) {
		mHomeWorkId = homeWorkId;
	}

	public String getHomeWorkId() {
		return mHomeWorkId;
	}
}
