package com.renrarix.yj.http.response.homework;

import com.renrarix.yj.util.network.http.HttpResponse;

/**
 * The GetCourse reply (CourseListEntity).
 */
public class GetCourseResponse extends HttpResponse {
}
