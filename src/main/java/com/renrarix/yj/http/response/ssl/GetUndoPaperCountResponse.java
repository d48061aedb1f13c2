package com.renrarix.yj.http.response.ssl;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The GetUndoPaperCount reply (UndonePaperCountEntity).
 */
public class GetUndoPaperCountResponse extends HttpResponse {
}
