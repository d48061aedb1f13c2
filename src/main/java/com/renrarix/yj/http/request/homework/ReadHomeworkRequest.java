/*
 * Builds a ReadHomework call with the token and the id of the homework to mark read.
 */
package com.renrarix.yj.http.request.homework;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Marks a homework read.
 */
public class ReadHomeworkRequest extends HttpRequest {
	public ReadHomeworkRequest(Class<? extends BaseEntity> entityClass, String token, String homeworkId) {
		super(entityClass, "ReadHomework");
		addParam("Token", token);
		addParam("HomeworkID", homeworkId);
	}
}
