package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK's result listener (not available here).
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
