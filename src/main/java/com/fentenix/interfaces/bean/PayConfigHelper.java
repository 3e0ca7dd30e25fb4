package com.fentenix.interfaces.bean;

import android.text.TextUtils;

import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings of the cashier, as text by key: "no_pwd" (no-password limit, fen), "no_pwd_list" and
 * "charge_list" (comma-separated amounts: fen, yuan), "help_url".
 */
public class PayConfigHelper {
	private static PayConfigHelper instance;
	private final HashMap<String, String> values = new HashMap<String, String>();

	public static PayConfigHelper getInstance() {
		if (instance == null) {
			instance = new PayConfigHelper();
		}
		return instance;
	}

	public String get(String key) {
		return values.get(key);
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	/** null when the list is not set. */
	private List<Integer> getList(String key) {
		String text = get(key);
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		List<Integer> list = new ArrayList<Integer>();
		for (String item : text.split(",")) {
			list.add(Integer.valueOf(item.trim()));
		}
		return list;
	}

	public List<Integer> getNoPwdList() {
		return getList("no_pwd_list");
	}

	/** Preset top-up amounts in yuan, the same for every pay type. */
	public List<Integer> getChargeList(Paytype_Schema payType) {
		return getList("charge_list");
	}

	public String getHelpUrl() {
		return get("help_url");
	}
}
