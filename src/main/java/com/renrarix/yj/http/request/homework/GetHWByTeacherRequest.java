package com.renrarix.yj.http.request.homework;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * A page of the teacher's homework after newId (-1: the first page).
 */
public class GetHWByTeacherRequest extends HttpRequest {
	public GetHWByTeacherRequest(Class<? extends BaseEntity> entityClass, String token, long newId) {
		super(entityClass, "GetHWByTeacher");
		addParam("Token", token);
		addParam("NewID", newId);
	}
}
