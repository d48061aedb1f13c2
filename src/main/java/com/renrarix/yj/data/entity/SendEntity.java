package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

/**
 * Recipients of a message to send: SNs and names, each a comma list.
 */
public class SendEntity extends BaseEntity {
	private String mSNs = "";
	private String mNames = "";

	public String getSNs() {
		return mSNs;
	}

	public void setSNs(String sns) {
		mSNs = sns;
	}

	public String getNames() {
		return mNames;
	}

	public void setNames(String names) {
		mNames = names;
	}
}
