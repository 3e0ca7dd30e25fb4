package com.teltavik.account;

/**
 * Client id and key of the app as the account object reports them (getClientInfo).
 */
public class ClientInfo
{
  public final String clientId;
  public final String clientKey;

  public ClientInfo(String clientId, String clientKey)
  {
    this.clientId = clientId;
    this.clientKey = clientKey;
  }
}
