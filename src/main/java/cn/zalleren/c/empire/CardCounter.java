/*
 * Tallies cards per face value into 15 slots, where face = code / 4. copy, subtract and add let a
 * caller take a copy of the tally and remove or restore a PlayerState's per-face counts.
 */
package cn.zalleren.c.empire;

public class CardCounter
{
	public byte[] counts;

	public CardCounter(byte[] cards)
	{
		counts = new byte[15];
		if (cards != null)
		{
			for (int i = 0; i < cards.length; i++)
			{
				// four cards share each face value
				int face = cards[i] / 4;

				// Codes that give a face of 15 or more are left out of the tally.
				if (face < 15)
				{
					counts[face]++;
				}
			}
		}
	}

	public CardCounter copy()
	{
		// Building with null gives an all-zero array, which the copy then overwrites.
		CardCounter result = new CardCounter(null);

		System.arraycopy(this.counts, 0, result.counts, 0, 15);

		return result;
	}

	public void subtract(PlayerState player)
	{
		for (int i = 0; i < 15; i++)
		{
			counts[i] -= player.cards[i];
		}
	}

	public void add(PlayerState player)
	{
		for (int i = 0; i < 15; i++)
		{
			this.counts[i] += player.cards[i];
		}
	}
}
