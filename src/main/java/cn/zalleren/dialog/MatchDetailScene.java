/*
 * Builds a modal match-detail screen from the current room and GameData.matchState, both read once
 * in the constructor. It shows the room title with the match format and the rank reward text
 * parsed from the room's rankRewards string. For formats 1 and 2 only, it also shows score and
 * progress labels decoded from bit fields of matchState.flags. show() creates a fresh instance,
 * stores it in the static field and opens it through the scene manager; the close button and the
 * back key both close the top scene.
 */
package cn.zalleren.dialog;

import java.util.Iterator;

import android.view.KeyEvent;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Frame;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.PlayerData;

/**
 * 比赛详情
 * */
public class MatchDetailScene extends Screen implements ClickListener {
	/**
	 * Set by each show() call to the scene it opens; never cleared here.
	 */
	public static MatchDetailScene instance;
	
	ImageSprite backgroundImage = new ImageSprite("match/matchdetailback.png");
	/**
	 * 标题
	 * */
	TextLabel2 titleLabel;
	/**
	 * 奖励说明
	 * */
	Frame rewardInfoLabel;
	/**
	 * 奖励方案标题
	 * */
	TextLabel2 rewardTitle;
	/**
	 * 比赛进度
	 * */
	TextLabel2 progressTitle;
	/**
	 * 当前底分
	 * */
	TextLabel2 scoreLabel;
	/**
	 * 赛制说明
	 * */
	TextLabel2 rankLabel;
	/**
	 * 淘汰说明
	 * */
	TextLabel2 tipLabel;
	Button3 closeButton;
	TextLabel2 roundInfoLabel;
	
	public MatchDetailScene() {
		super(0x9f000000);
		setWidth(backgroundImage.getWidth());
		setHeight(backgroundImage.getHeight());
		
		// Centers the background horizontally on x = 400 and the title below it on x = 390; the
		// other labels use fixed positions.
		backgroundImage.setX(400 - backgroundImage.getWidth() / 2);
		backgroundImage.setY(50);
		addChild(backgroundImage);
		
		// flags 低 8 位为赛制：1 打立出局，2 瑞士移位
		titleLabel = new TextLabel2(GameData.getCurrentRoom().roomName + "(" + GameData.matchState.stage + ((GameData.matchState.flags & 0xff) == 1L ? "打立出局" : "瑞士移位") + ")", 0xffffffff, 22);
		titleLabel.setX(390 - titleLabel.getWidth() / 2);
		titleLabel.setY(92);
		addChild(titleLabel);

		// Builds the reward text from rankRewards, shaped "rank,type:count+type:count;..." with
		// type -1 meaning coins. For example "1,-1:500;2,-1:200" gives "第1名:500金币" and "第2名:200金币"
		// on two lines. Any parse error ends the loop in the empty catch, keeping the text built
		// so far.
		String rewardInfo = "";
		try {
			String[] texts = GameData.getCurrentRoom().rankRewards.split(";");
			for (int k = 0; k < texts.length; k++) {
				if (k != 0) {
					rewardInfo += "\n";
				}
				String[] a = texts[k].split(",");
				rewardInfo += "第" + a[0] + "名:";
				String[] b = a[1].split("\\+");
				for (int i = 0; i < b.length; i++) {
					int type = Integer.parseInt(b[i].split(":")[0]);
					int count = Integer.parseInt(b[i].split(":")[1]);
					if (type == -1) {
						rewardInfo += (i == 0 ? "" : "、") + count + "金币";
					} else {
						if(GameData.roomsByType == null) continue;
						Iterator<Integer> it = GameData.roomsByType.keySet().iterator();
						while (it.hasNext()) {
							// Non-coin types are looked up by id among the values of roomsByType;
							// no match appends nothing, and every matching entry is appended.
							PlayerData data = (PlayerData) GameData.roomsByType.get(it.next());
							if (data.id == type) {
								rewardInfo += (i == 0 ? "" : "、") + count + "个" + data.name;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		rewardInfoLabel = new Frame(250, 150);
		rewardInfoLabel.setX(182);
		rewardInfoLabel.setY(209);
		rewardInfoLabel.addText(10, rewardInfo, 0xffffffff, 20, 200);
		addChild(rewardInfoLabel);
		
		rewardTitle = new TextLabel2("奖励方案", 0xffffffff, 22);
		rewardTitle.setX(225);
		rewardTitle.setY(165);
		addChild(rewardTitle);

		progressTitle = new TextLabel2("比赛进度", 0xffffffff, 22);
		progressTitle.setX(485);
		progressTitle.setY(165);
		addChild(progressTitle);
		
		// Format 1 shows the base score, cutoff and promotion counts, and the elimination tip;
		// format 2 shows the base score, round, schedule and elimination info; any other format
		// adds none of these and leaves those fields null.
		if ((GameData.matchState.flags & 0xff) == 1) {
			scoreLabel = new TextLabel2("当前底分:" + GameData.matchState.baseScore, 0xffffffff, 18);
			scoreLabel.setX(440);
			scoreLabel.setY(300);
			addChild(scoreLabel);
			
			// Bits 32 to 39 of flags pick one index that is used for both GameData.cutoffCounts
			// and GameData.promotionCounts.
			rankLabel = new TextLabel2(GameData.cutoffCounts[(int) ((GameData.matchState.flags & 0xff00000000L) >> 32)] + "人截止 "+ GameData.promotionCounts[(int) ((GameData.matchState.flags & 0xff00000000L) >> 32)] +"人晋级", 0xffffffff, 18);
			rankLabel.setX(440);
			rankLabel.setY(220);
			addChild(rankLabel);
			
			tipLabel = new TextLabel2("低于0分淘汰", 0xffffffff, 18);
			tipLabel.setX(440);
			tipLabel.setY(260);
			addChild(tipLabel);
			
		} else if ((GameData.matchState.flags & 0xff) == 2) {
			scoreLabel = new TextLabel2("当前底分:" + GameData.matchState.baseScore, 0xffffffff, 18);
			scoreLabel.setX(440);
			scoreLabel.setY(300);
			addChild(scoreLabel);
			
			// round and gameIndex count from zero, so round 0, game 2 shows as round 1, game 3.
			roundInfoLabel = new TextLabel2("当前第" + (GameData.matchState.round + 1) + "轮 第" + (GameData.matchState.gameIndex + 1) + "局", 0xffffffff, 18);
			roundInfoLabel.setX(440);
			roundInfoLabel.setY(260);
			addChild(roundInfoLabel);

			// Bits 8 to 15 give the number of rounds, and the bits from 16 up give games per
			// round; flags 0x00030502 reads as format 2, 5 rounds, 3 games each.
			rankLabel = new TextLabel2("瑞士移位 共" + ((GameData.matchState.flags & 0xff00) >> 8 & 0xff) + "轮 每轮" + ((GameData.matchState.flags & 0xffff0000) >> 16) + "局", 0xffffffff, 18);
			rankLabel.setX(440);
			rankLabel.setY(220);
			addChild(rankLabel);
			
			// A remainingCount of 5 marks the final round; otherwise half of it, rounded down, is
			// shown as eliminated, so 13 shows 6.
			tipLabel = new TextLabel2(GameData.matchState.remainingCount == 5 ? "(最终轮)" : "本轮淘汰" + (GameData.matchState.remainingCount / 2) + "人", 0xffffffff, 18);
			tipLabel.setX(440);
			tipLabel.setY(340);
			addChild(tipLabel);
		}
		closeButton = new Button3("setting/close.png", "setting/close1.png");
		closeButton.setX(597);
		closeButton.setY(65);
		// Registering the scene lets onClick react to this button.
		closeButton.clickListeners.add(this);
		addChild(closeButton);
	}

	/**
	 * The constructor reads GameData.getCurrentRoom() and GameData.matchState, so both must be set
	 * before this is called.
	 */
	public static void show(){
		instance = new MatchDetailScene();
		GameEngine.sceneManager.openScene(instance);
	}

	@Override
	public boolean onClick(Sprite widget, int x, int y) {
		if(widget == closeButton){
			GameEngine.sceneManager.closeScene();
		}
		return false;
	}
	
	@Override
	public void onBackKey(int keyCode) {
		// Only KEYCODE_BACK closes the scene; other key codes are ignored.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			GameEngine.sceneManager.closeScene();
			break;
		}
	}
}
