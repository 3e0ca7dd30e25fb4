/*
 * One MatchItem fee option: type code, count, display label and owning item.
 */
package cn.zalleren.dialog;

class MatchReward {
	int rewardType;
	int count;
	String label;
	final MatchItem owner;

	MatchReward(MatchItem owner) {
		this.owner = owner;
	}
}
