package com.renrarix.yj.http.request;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Checks the token; the reply is the account's PersonEntity.
 */
public class CheckTokenRequest extends HttpRequest {
	public CheckTokenRequest(Class<? extends BaseEntity> entityClass, String token) {
		super(entityClass, "CheckToken");
		addParam("Token", token);
	}
}
