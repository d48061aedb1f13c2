/*
 * Builds a GetContacts call carrying only the token; entityClass goes to HttpRequest with the
 * action name.
 */
package com.renrarix.yj.http.request;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * The account's contacts.
 */
public class GetContactsRequest extends HttpRequest {
	public GetContactsRequest(Class<? extends BaseEntity> entityClass, String token) {
		super(entityClass, "GetContacts");
		addParam("Token", token);
	}
}
