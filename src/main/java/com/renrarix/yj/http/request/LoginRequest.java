/*
 * Builds a Login call; unlike the token-carrying requests here, it sends school code, user name
 * and password as its parameters.
 */
package com.renrarix.yj.http.request;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Logs in to the school's API host (after GetSchoolServerInfo).
 */
public class LoginRequest extends HttpRequest {
	public LoginRequest(Class<? extends BaseEntity> entityClass, String schoolCode, String userName, String password) {
		super(entityClass, "Login");
		addParam("SchoolCode", schoolCode);
		addParam("UserName", userName);
		addParam("Password", password);
	}
}
