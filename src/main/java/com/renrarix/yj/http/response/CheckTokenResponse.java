package com.renrarix.yj.http.response;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The CheckToken reply (PersonEntity).
 */
public class CheckTokenResponse extends HttpResponse {
}
