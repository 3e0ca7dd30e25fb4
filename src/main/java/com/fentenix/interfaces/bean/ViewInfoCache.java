package com.fentenix.interfaces.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Display hints the pay server sent with the order: remarks per pay type (keyed by PayType as a
 * string), the register-lead flag and the last SMS code.
 */
public class ViewInfoCache {
	private static ViewInfoCache instance;

	private int regLeadFlag = 0;
	private String smsCode = "";
	private Map<String, String> allShows = new HashMap<String, String>();

	public static ViewInfoCache getInstance() {
		if (instance == null) {
			instance = new ViewInfoCache();
		}
		return instance;
	}

	public int getRegLeadFlag() {
		return regLeadFlag;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public Map getAllShows() {
		return allShows;
	}
}
