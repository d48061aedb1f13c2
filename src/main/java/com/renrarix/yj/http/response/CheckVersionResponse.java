package com.renrarix.yj.http.response;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The CheckVersion reply (VersionEntity); homeCheck: asked by the home screen's start.
 */
public class CheckVersionResponse extends HttpResponse {
	private boolean mHomeCheck;

	public CheckVersionResponse(boolean homeCheck) {
		mHomeCheck = homeCheck;
	}

	public boolean isHomeCheck() {
		return mHomeCheck;
	}
}
