package cn.zalleren.model;

/**
 * Progress of the running match (GameData.matchState). flags: low byte the format (1 打立出局,
 * 2 瑞士移位); format 2: bits 8-15 rounds, bits 16-31 games per round; format 1: bits 32-39 index
 * into GameData.cutoffCounts/promotionCounts.
 */
public class MatchState {
	public String stage = "";
	public long flags;
	public int baseScore;
	public int round;
	public int gameIndex;
	public int remainingCount;
}
