/*
 * Builds a GetClassAndCourse call; type is sent as given, 0 for courses and 1 for classes per the
 * class comment, with no range check.
 */
package com.renrarix.yj.http.request.homework;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * The teacher's courses (type 0) or classes (type 1).
 */
public class GetClassAndCourseRequest extends HttpRequest {
	public GetClassAndCourseRequest(Class<? extends BaseEntity> entityClass, String token, int type) {
		super(entityClass, "GetClassAndCourse");
		addParam("Token", token);
		addParam("Type", type);
	}
}
