/*
 * Pairs the server-info reply with the school code, user name and passcode set by the sender, so
 * the login can go on from the response alone. None of these fields is parsed; each stays "" until
 * its setter runs.
 */
package com.renrarix.yj.http.response;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The GetSchoolServerInfo reply (ServerInfoEntity), carrying the login to go on with.
 */
public class GetSchoolServerInfoResponse extends HttpResponse {
	private String mSchoolCode = "";
	private String mUserName = "";
	private String mPasscode = "";

	public String getSchoolCode() {
		return mSchoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		mSchoolCode = schoolCode;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public String getPasscode() {
		return mPasscode;
	}

	public void setPasscode(String passcode) {
		mPasscode = passcode;
	}
}
