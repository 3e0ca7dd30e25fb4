/*
 * Mutable integer x, y pair that defaults to the origin.
 */
package cn.zalleren.engine;

public class GridPoint implements Cloneable {
	public int x, y;
	
	public GridPoint() {
		this(0, 0);
	}
	
	public GridPoint(int ox, int oy) {
		x = ox;
		y = oy;
	}

}
