package com.renrarix.yj.http.response.chat;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The StartVideoCall reply (ChatEntity).
 */
public class StartVideoCallResponse extends HttpResponse {
}
