/*
 * Builds a DelHomework call with the token and the id of the homework to delete as its two
 * parameters.
 */
package com.renrarix.yj.http.request.homework;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Deletes a homework the teacher published.
 */
public class DelHomeworkRequest extends HttpRequest {
	public DelHomeworkRequest(Class<? extends BaseEntity> entityClass, String token, String homeworkId) {
		super(entityClass, "DelHomework");
		addParam("Token", token);
		addParam("HomeworkID", homeworkId);
	}
}
