package mm.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the China Mobile MM purchase SDK's listener (not available here).
 */
public interface OnPurchaseListener {
	void onInitFinish(String code);

	void onBillingFinish(String code, HashMap response);

	void onQueryFinish(String code, HashMap response);

	void onUnsubscribeFinish(String code);

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();
}
