package com.renrarix.yj.http.response;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The Message reply (MessageListEntity).
 */
public class MessageResponse extends HttpResponse {
}
