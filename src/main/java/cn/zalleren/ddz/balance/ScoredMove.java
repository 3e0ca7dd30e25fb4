package cn.zalleren.ddz.balance;

/**
 * 一种出牌走法及其得分，由 MoveFinder 算出并按分数排序。
 */
public class ScoredMove {
	public HandPattern pattern;
	public int score;

	public ScoredMove(HandPattern pattern, int score) {
		this.pattern = pattern;
		this.score = score;
	}
}
