package com.renrarix.yj.http.request;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Asks for a newer version than the app's own (its version code).
 */
public class CheckVersionRequest extends HttpRequest {
	public CheckVersionRequest(Class<? extends BaseEntity> entityClass, String token, int versionCode) {
		super(entityClass, "CheckVersion");
		addParam("Token", token);
		addParam("Version", versionCode);
	}
}
