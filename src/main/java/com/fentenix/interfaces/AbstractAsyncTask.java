package com.fentenix.interfaces;

/**
 * Requests to the pay server answer through Callback on the main thread.
 */
public abstract class AbstractAsyncTask {

	public interface Callback {
		void onCallback(Object value);
	}
}
