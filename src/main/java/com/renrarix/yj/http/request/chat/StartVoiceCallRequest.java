package com.renrarix.yj.http.request.chat;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Starts a voice call to an SN; time (ms) names the call's channel.
 */
public class StartVoiceCallRequest extends HttpRequest {
	public StartVoiceCallRequest(Class<? extends BaseEntity> entityClass, String token, String sn, String time, String realName) {
		super(entityClass, "StartVoiceCall");
		addParam("Token", token);
		addParam("SN", sn);
		addParam("Time", time);
		addParam("RealName", realName);
	}
}
