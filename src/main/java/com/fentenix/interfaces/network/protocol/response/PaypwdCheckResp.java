package com.fentenix.interfaces.network.protocol.response;

/**
 * Reply to a pay password check.
 */
public class PaypwdCheckResp extends BaseResponse {
}
