/*
 * Carries one request's outcome: an error kind that starts as NONE, the parsed entity, and a
 * request-type number set by callers. It is Serializable so HttpManager can put it in a broadcast
 * as an extra.
 */
package com.renrarix.yj.util.network.http;

import com.renrarix.yj.util.thread.AsyncTask;

import java.io.Serializable;

/**
 * Filled by HttpManager and broadcast (3) to every screen; screens keep the kinds they know.
 */
public class HttpResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private AsyncTask.TaskError mTaskError = AsyncTask.TaskError.NONE;
	/**
	 * Stays null when the request fails before parsing, so check the task error first.
	 */
	private BaseEntity mBaseEntity;
	private int mRequestType;

	public AsyncTask.TaskError getTaskError() {
		return mTaskError;
	}

	public void setTaskError(AsyncTask.TaskError taskError) {
		mTaskError = taskError;
	}

	public String getTaskErrorMessage() {
		return mTaskError.getMessage();
	}

	public BaseEntity getBaseEntity() {
		return mBaseEntity;
	}

	public void setBaseEntity(BaseEntity baseEntity) {
		mBaseEntity = baseEntity;
	}

	public int getRequestType() {
		return mRequestType;
	}

	public void setRequestType(int requestType) {
		mRequestType = requestType;
	}
}
