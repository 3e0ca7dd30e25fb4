package com.umeng.fb.model;

import java.util.Map;

/**
 * Stand-in for the Umeng feedback SDK's user info (not available here): holds the remark map.
 */
public class UserInfo {

	private Map remark;

	public Map getRemark() {
		return remark;
	}

	public void setRemark(Map remark) {
		this.remark = remark;
	}
}
