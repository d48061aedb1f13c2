package com.renrarix.yj.http.response.sp;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The GetMySchool reply (SpEntity).
 */
public class GetMySchoolResponse extends HttpResponse {
}
