package com.renrarix.yj.util.network.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form-encoded POST to a server method. The host index picks the address from ShareManager:
 * -1 the center server, 0 the school's API host.
 */
public class HttpRequest {
	private Class<? extends BaseEntity> mEntityClass;
	private String mMethod;
	private int mHostIndex;
	private Map<String, String> mParams = new LinkedHashMap<String, String>();

	public HttpRequest(Class<? extends BaseEntity> entityClass, String method) {
		mEntityClass = entityClass;
		mMethod = method;
	}

	protected void setHostIndex(int hostIndex) {
		mHostIndex = hostIndex;
	}

	protected void addParam(String key, Object value) {
		mParams.put(key, String.valueOf(value));
	}

	public Class<? extends BaseEntity> getEntityClass() {
		return mEntityClass;
	}

	public String getMethod() {
		return mMethod;
	}

	public int getHostIndex() {
		return mHostIndex;
	}

	public Map<String, String> getParams() {
		return mParams;
	}
}
