/*
 * Builds a GetPersonInfo call with the token and the SN of the person to look up.
 */
package com.renrarix.yj.http.request;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * A person's details by SN.
 */
public class GetPersonInfoRequest extends HttpRequest {
	public GetPersonInfoRequest(Class<? extends BaseEntity> entityClass, String token, String sn) {
		super(entityClass, "GetPersonInfo");
		addParam("Token", token);
		addParam("SN", sn);
	}
}
