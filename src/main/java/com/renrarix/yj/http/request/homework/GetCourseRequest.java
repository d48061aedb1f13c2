/*
 * Builds a GetCourse call carrying only the token, for the student's course list.
 */
package com.renrarix.yj.http.request.homework;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * The student's courses.
 */
public class GetCourseRequest extends HttpRequest {
	public GetCourseRequest(Class<? extends BaseEntity> entityClass, String token) {
		super(entityClass, "GetCourse");
		addParam("Token", token);
	}
}
