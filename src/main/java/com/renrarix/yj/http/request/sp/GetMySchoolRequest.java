/*
 * Builds a GetMySchool call carrying only the token; its reply is an SpEntity per the response
 * comment.
 */
package com.renrarix.yj.http.request.sp;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * The account's school as a service provider.
 */
public class GetMySchoolRequest extends HttpRequest {
	public GetMySchoolRequest(Class<? extends BaseEntity> entityClass, String token) {
		super(entityClass, "GetMySchool");
		addParam("Token", token);
	}
}
