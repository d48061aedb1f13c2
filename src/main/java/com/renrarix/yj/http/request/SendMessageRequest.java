/*
 * Builds a SendMessage call from a MessageEntity: recipients, type, content and batch number come
 * from its getters, with the token given separately.
 */
package com.renrarix.yj.http.request;

import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Sends a message to its recObject (one SN or a comma list).
 */
public class SendMessageRequest extends HttpRequest {
	public SendMessageRequest(Class<? extends BaseEntity> entityClass, String token, MessageEntity message, boolean reSend) {
		super(entityClass, "SendMessage");
		addParam("Token", token);
		addParam("SNs", message.getRecObject());
		addParam("MsgType", message.getMsgType());
		addParam("Content", message.getSmsContent());
		addParam("BatchNumber", message.getBatchNumber());
		// The boolean goes to the server as 1 for a resend and 0 otherwise.
		addParam("ReSend", reSend ? 1 : 0);
	}
}
