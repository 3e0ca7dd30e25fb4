package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.bean.OrderBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Reply to a change of the account's pay settings: the updated account ("userInfo") and, when
 * the change alters them, the top-up types and the order's fees.
 */
public class SetAccountInfoResp extends BaseResponse {
	public JSONObject userInfo;
	public List RechrTypeList;
	public OrderBean order;

	@Override
	void decode(JSONObject json) {
		userInfo = json.optJSONObject("userInfo");
	}
}
