package com.renrarix.yj.http.response.onlinepay;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The GetUnpayCount reply (UnpayCountEntity).
 */
public class GetUnpayCountResponse extends HttpResponse {
}
