package com.renrarix.yj.http.response.chat;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The StartVoiceCall reply (ChatEntity).
 */
public class StartVoiceCallResponse extends HttpResponse {
}
