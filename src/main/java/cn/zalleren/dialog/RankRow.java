/*
 * Draws one 600x48 ranking row: five white 20-point labels at fixed x offsets showing a
 * ConfigInfo's rank, nickname, score, best rank and play state.
 */
package cn.zalleren.dialog;

import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.ConfigInfo;

class RankRow extends Sprite {

	TextLabel2 seqLabel;
	TextLabel2 nameLabel;
	TextLabel2 scoreLabel;
	TextLabel2 rankLabel;
	TextLabel2 statusLabel;

	public RankRow(ConfigInfo cfg) {
		
		this.setWidth(600);
		// The 48-pixel height matches the separator spacing that RankFrame uses between rows.
		this.setHeight(48);

		seqLabel = new TextLabel2(
				cfg.rank+ "", 0xffffffff, 20);
		seqLabel.setX(25);
		seqLabel.setY(15);
		this.addChild(seqLabel);

		nameLabel = new TextLabel2(
				cfg.nickname + "", 0xffffffff, 20);
		// Labels sit at x = 25, 97, 252, 392 and 492 within the row, all at y = 15.
		nameLabel.setX(97);
		nameLabel.setY(15);
		this.addChild(nameLabel);

		scoreLabel = new TextLabel2(cfg.score
				+ "", 0xffffffff, 20);
		scoreLabel.setX(252);
		scoreLabel.setY(15);
		this.addChild(scoreLabel);

		// values above 10000 mean the player has no ranking yet
		rankLabel = new TextLabel2(
				cfg.bestRank > 10000 ? "    －  " : ("第" + cfg.bestRank
						+ "名"), 0xffffffff, 20);
		rankLabel.setX(392);
		rankLabel.setY(15);
		this.addChild(rankLabel);

		// Only playState == 1 shows the in-match status; any other value shows waiting.
		statusLabel = new TextLabel2(cfg.playState==1 ? "比赛中" : "等待",
				0xffffffff, 20);
		statusLabel.setX(492);
		statusLabel.setY(15);
		this.addChild(statusLabel);

	}


}
