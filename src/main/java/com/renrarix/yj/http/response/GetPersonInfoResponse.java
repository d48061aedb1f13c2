package com.renrarix.yj.http.response;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The GetPersonInfo reply (PersonEntity).
 */
public class GetPersonInfoResponse extends HttpResponse {
}
