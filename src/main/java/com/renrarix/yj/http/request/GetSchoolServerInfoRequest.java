package com.renrarix.yj.http.request;

import com.renrarix.yj.util.network.http.BaseEntity;
import com.renrarix.yj.util.network.http.HttpRequest;

/**
 * Asks the center server for the school's host addresses.
 */
public class GetSchoolServerInfoRequest extends HttpRequest {
	public GetSchoolServerInfoRequest(Class<? extends BaseEntity> entityClass, String schoolCode) {
		super(entityClass, "GetSchoolServerInfo");
		setHostIndex(-1);
		addParam("SchoolCode", schoolCode);
	}
}
