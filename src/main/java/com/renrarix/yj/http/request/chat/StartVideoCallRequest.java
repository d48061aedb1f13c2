package com.renrarix.yj.http.request.chat;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Starts a video call to an SN; time (ms) names the call's channel.
 */
public class StartVideoCallRequest extends HttpRequest {
	public StartVideoCallRequest(Class<? extends BaseEntity> entityClass, String token, String sn, String time, String realName) {
		super(entityClass, "StartVideoCall");
		addParam("Token", token);
		addParam("SN", sn);
		addParam("Time", time);
		addParam("RealName", realName);
	}
}
