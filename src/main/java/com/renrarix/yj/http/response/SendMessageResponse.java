/*
 * Wraps the SendMessage reply together with the MessageEntity that was sent, given at construction
 * and returned as is by getMessageEntity.
 */
package com.renrarix.yj.http.response;

import com.renrarix.yj.data.entity.MessageEntity;
import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The SendMessage reply (MessageResultEntity), carrying the message sent.
 */
public class SendMessageResponse extends HttpResponse {
	private MessageEntity mMessageEntity;

	public SendMessageResponse(MessageEntity messageEntity) {
		mMessageEntity = messageEntity;
	}

	public MessageEntity getMessageEntity() {
		return mMessageEntity;
	}
}
