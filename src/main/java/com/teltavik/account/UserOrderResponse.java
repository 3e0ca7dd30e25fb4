package com.teltavik.account;

import java.util.ArrayList;
import java.util.List;

import com.teltavik.account.log.Log2;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of an order query. The defaults (code -1, the default message and an empty list) remain
 * whenever fields are missing or parsing fails.
 */
class UserOrderResponse
{
  public int code;
  public String errMsg;
  public List orders;
  final UnipayAccountPlatform platform;

  UserOrderResponse(UnipayAccountPlatform unipayaccountplatform)
  {
    platform = unipayaccountplatform;
    code = -1;
    errMsg = "未知错误";
    orders = new ArrayList();

  }

  /**
   * Parse errors are logged, not thrown. Orders added before the error stay in the list, and code
   * and errMsg keep whatever was already set.
   */
  public void parse(String strResponse) {
    try {
      JSONObject jsonResponse = new JSONObject(strResponse);
      code = 
        UnipayAccountPlatform.optInt(jsonResponse, "code", -1);
      errMsg = 
        UnipayAccountPlatform.optStringOr(jsonResponse, "errmsg", "未知错误");

      // A response without a list leaves orders empty.
      if (jsonResponse.has("list")) {
        JSONArray arrOrders = jsonResponse.getJSONArray("list");
        int count = arrOrders.length();
        for (int i = 0; i < count; i++) {
          JSONObject j = arrOrders.getJSONObject(i);
          String bizCode = UnipayAccountPlatform.optString(j, "bizCode");

          String effectDate = 
            UnipayAccountPlatform.optString(j, "effectDate");
          orders.add(new UserOrderBiz(bizCode, effectDate));
        }
      }
    } catch (Exception e) {
      Log2.printException(e);
    }
  }
}
