/*
 * Builds a Message call whose token is read from GlobalManager through the given Context rather
 * than passed in by the caller.
 */
package com.renrarix.yj.http.request;

import android.content.Context;

import com.renrarix.yj.manager.GlobalManager;
import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Pulls the account's new messages.
 */
public class MessageRequest extends HttpRequest {
	public MessageRequest(Class<? extends BaseEntity> entityClass, Context context) {
		super(entityClass, "Message");
		addParam("Token", GlobalManager.getToken(context));
	}
}
