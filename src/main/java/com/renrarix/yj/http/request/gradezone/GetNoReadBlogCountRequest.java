/*
 * Builds a GetNoReadBlogCount call carrying only the token; the reply lists the account's classes
 * with their unread counts.
 */
package com.renrarix.yj.http.request.gradezone;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * The account's classes with their unread blog counts.
 */
public class GetNoReadBlogCountRequest extends HttpRequest {
	public GetNoReadBlogCountRequest(Class<? extends BaseEntity> entityClass, String token) {
		super(entityClass, "GetNoReadBlogCount");
		addParam("Token", token);
	}
}
