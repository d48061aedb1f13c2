package com.renrarix.yj.http.request.homework;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Publishes a homework of a course to classes (a comma list); batchNumber: the publish time (ms).
 */
public class PublishHomeworkRequest extends HttpRequest {
	public PublishHomeworkRequest(Class<? extends BaseEntity> entityClass, String token, String courseId, String classIds, String content, long batchNumber) {
		super(entityClass, "PublishHomework");
		addParam("Token", token);
		addParam("CourseID", courseId);
		addParam("ClassIDs", classIds);
		addParam("Content", content);
		addParam("BatchNumber", batchNumber);
	}
}
