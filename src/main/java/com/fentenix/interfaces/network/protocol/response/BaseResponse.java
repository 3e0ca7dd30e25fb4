package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.framwork.ABSHeader;

import org.json.JSONObject;

/**
 * A pay server reply decoded from JSON: the header (RetCode, ErrMsg) and what decode() reads.
 */
public abstract class BaseResponse {
	private final ABSHeader mHeader = new ABSHeader();

	public ABSHeader getmHeader() {
		return mHeader;
	}

	void decode(JSONObject json) {
	}

	/** null when the reply has no RetCode or type cannot be built. */
	public static Object decodeJson(Class type, JSONObject json) {
		try {
			BaseResponse response = (BaseResponse) type.newInstance();
			response.mHeader.RetCode = json.getInt(ABSHeader.Ret_Code);
			response.mHeader.ErrMsg = json.optString("ErrMsg");
			response.decode(json);
			return response;
		} catch (Exception e) {
			return null;
		}
	}
}
