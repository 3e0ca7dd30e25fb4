/*
 * Holds a weight and byte data, tied to its owning MoveFinder.
 */
package cn.zalleren.ddz.balance;

public class HandSearch {

	int weight;
	byte[] data;
	final MoveFinder owner; //MoveFinder实例

	public HandSearch(MoveFinder owner){
		this.owner = owner;
	}

}
