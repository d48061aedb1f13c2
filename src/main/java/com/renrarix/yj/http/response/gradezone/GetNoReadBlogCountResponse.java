package com.renrarix.yj.http.response.gradezone;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The GetNoReadBlogCount reply (GZUnreadListEntity).
 */
public class GetNoReadBlogCountResponse extends HttpResponse {
}
