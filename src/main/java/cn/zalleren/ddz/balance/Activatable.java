/*
 * Contract for objects that report whether they are currently active.
 */
package cn.zalleren.ddz.balance;

public interface Activatable {

	boolean isActive();
	
}
