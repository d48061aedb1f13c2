/*
 * Base for parsed server replies: parseEntity(String) reads the common fields, then calls the
 * JSONObject overload, which does nothing here.
 */
package com.renrarix.yj.util.network.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A server reply: {"Code":0,"ErrReason":"",...}. Subclasses read their own keys in
 * parseEntity(JSONObject).
 */
public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * -1 until parsed, and also when the reply lacks Code.
	 */
	private int mCode = -1;
	private String mErrReason = "";

	public int getCode() {
		return mCode;
	}

	public String getErrReason() {
		return mErrReason;
	}

	public void parseEntity(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		mCode = object.optInt("Code", -1);
		// optString yields an empty string when the key is missing.
		mErrReason = object.optString("ErrReason");
		parseEntity(object);
	}

	public void parseEntity(JSONObject json) throws JSONException {
	}
}
