package com.teltavik.account;

/**
 * One business entry from an order query. Both values are stored as given and cannot change after
 * construction.
 */
public class UserOrderBiz
{
  private String bizCode;
  private String effectDate;

  public UserOrderBiz(String bizCode, String effectDate)
  {
    this.bizCode = bizCode;
    this.effectDate = effectDate;
  }

  public String getBizCode()
  {
    return this.bizCode;
  }

  public String getEffectDate() {
    return this.effectDate;
  }

  @Override
  public String toString() {
    return String.format("UserOrderBiz{BizCode(%s), EffectDate(%s)}", new Object[] { this.bizCode, this.effectDate });
  }
}
