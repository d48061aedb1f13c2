package com.renrarix.yj.http.response;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The Login reply (PersonEntity).
 */
public class LoginResponse extends HttpResponse {
}
