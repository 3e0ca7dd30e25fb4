package com.unicom.dcLoader;

/**
 * Process ids of the app's user, for the load watchdog in Utils (a new process that appears
 * while the pay core loads is killed after 5 s). Native, in the library Utils.initDotSO loads
 * before the watchdog starts.
 */
class DynProcessUtil {

	static native int[] getProcessIdList();
}
