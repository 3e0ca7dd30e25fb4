/*
 * Orders PlayerState objects by level, highest first: levels 3 and 7 sort as 7, then 3.
 */
package cn.zalleren.c.empire;

import java.util.Comparator;

public class ScoreComparator implements Comparator
{
	@Override
	public int compare(Object o1, Object o2)
	{
		PlayerState player1 = (PlayerState) o1;
		PlayerState player2 = (PlayerState) o2;

		return player2.level - player1.level;
	}
}
