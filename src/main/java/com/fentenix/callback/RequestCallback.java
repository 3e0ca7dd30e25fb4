package com.fentenix.callback;

import org.json.JSONObject;

/**
 * Answer of a JSON request to the pay server: onPostExeute with the reply, or onError with an
 * object holding ErrMsg and RetCode.
 */
public interface RequestCallback {
	void onPreExecute();

	void onPostExeute(JSONObject json);

	void onError(JSONObject json);

	void dismissPD();
}
