package com.renrarix.yj.http.request;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Asks for a newer version of the app.
 */
public class CheckVersionRequest extends HttpRequest {
	public CheckVersionRequest(Class<? extends BaseEntity> entityClass, String token) {
		super(entityClass, "CheckVersion");
		addParam("Token", token);
	}
}
