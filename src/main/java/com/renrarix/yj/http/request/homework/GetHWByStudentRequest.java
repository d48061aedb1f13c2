package com.renrarix.yj.http.request.homework;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * A page of the student's homework after newId (-1: the first page), of one course ("": all).
 */
public class GetHWByStudentRequest extends HttpRequest {
	public GetHWByStudentRequest(Class<? extends BaseEntity> entityClass, String token, String courseId, long newId) {
		super(entityClass, "GetHWByStudent");
		addParam("Token", token);
		addParam("CourseID", courseId);
		addParam("NewID", newId);
	}
}
