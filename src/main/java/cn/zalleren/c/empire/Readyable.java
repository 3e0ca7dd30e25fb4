/*
 * Interface for objects that report whether they are ready.
 */
package cn.zalleren.c.empire;

public interface Readyable {

	public boolean isReady();
	
}
