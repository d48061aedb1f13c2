/*
 * Holds a stored login's school code, account name, password, SN and current-account flag; it has
 * no parsing and is filled only through setters.
 */
package com.renrarix.yj.data.entity;

import com.renrarix.yj.util.network.http.BaseEntity;

/**
 * A stored login (HHAccount table row).
 */
public class HHAccountEntity extends BaseEntity {
	/**
	 * The string fields start as "", so getters return null only after a setter was given null.
	 */
	private String mSchoolCode = "";
	private String mAccountName = "";
	private String mAccountPassword = "";
	private String mSn = "";
	private boolean mCurAccount;

	public String getSchoolCode() {
		return mSchoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		mSchoolCode = schoolCode;
	}

	public String getAccountName() {
		return mAccountName;
	}

	public void setAccountName(String accountName) {
		mAccountName = accountName;
	}

	public String getAccountPassword() {
		return mAccountPassword;
	}

	public void setAccountPassword(String accountPassword) {
		mAccountPassword = accountPassword;
	}

	public String getSn() {
		return mSn;
	}

	public void setSn(String sn) {
		mSn = sn;
	}

	public void setCurAccount(boolean curAccount) {
		mCurAccount = curAccount;
	}
}
