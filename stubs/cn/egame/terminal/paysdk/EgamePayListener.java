package cn.egame.terminal.paysdk;

import java.util.Map;

/**
 * Stand-in for the China Telecom egame pay SDK's result listener (not available here). Each
 * answer carries back the map given to EgamePay.pay.
 */
public interface EgamePayListener {
	void paySuccess(Map params);

	void payFailed(Map params, int errorCode);

	void payCancel(Map params);
}
