/*
 * Builds a fixed table scene in its constructor: the background, a centre HandView, the left,
 * right and own hands, and four avatar frames. Sample meld calls and a sample hand are applied to
 * them. The lifecycle and command callbacks are empty, except tryHandle.
 */
package cn.zalleren.mahjong.table;

import cn.zalleren.Logger;
import cn.zalleren.dialog.BasePopup;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.net.command.Command;

/** 
 * 棋牌游戏的场景类
 */
@SuppressWarnings("unused")
public class TableScene extends BasePopup {
	ImageSprite background;
	HandView infoPanel;
	LeftHand leftHand;
	RightHand rightHand;
	SelfHand selfHand;
		
	// 四个玩家头像坐标
	private int[] avatarLayout = { 12,264,394,18,48, 14,12,20};

	public TableScene() {
		background = new ImageSprite("Mahjong/background.png",getSceneWidth(),getSceneHeight());
		addChild(background);
		
		// 中间牌
		infoPanel = new HandView();
		infoPanel.setX(88);
		infoPanel.setY(8);
		addChild(infoPanel);
		
		// Sample melds for the centre panel, applied in order.
		infoPanel.pung((byte)19, TileSprite.SIDE_SELF);
		infoPanel.kong((byte)5, TileSprite.SIDE_SELF, (byte)0);
		infoPanel.addKong((byte)19, TileSprite.SIDE_SELF);
		infoPanel.concealedKong((byte)0, TileSprite.SIDE_SELF);
		
		// 左边牌
		leftHand = new LeftHand();
		leftHand.setX(24);
		leftHand.setY(52);
		addChild(leftHand);
		
		// Leaves 10 left-hand tiles and a row of backs.
		leftHand.concealedKong((byte)0, TileSprite.SIDE_SELF);
		
		// 右边牌
		rightHand = new RightHand();
		rightHand.setX(404);
		rightHand.setY(50);
		addChild(rightHand);
		
		// Each RightHand meld call takes three hand tiles, so chow, pung, kong and concealedKong
		// leave one of the thirteen; a further one would find too few.
		rightHand.chow((byte)3, TileSprite.SIDE_RIGHT);
		rightHand.pung((byte)5, TileSprite.SIDE_FRONT);
		rightHand.kong((byte)21, TileSprite.SIDE_FRONT, (byte)0);
		// Must follow pung((byte)5) above, since addKong looks for a Pung with tile 5.
		rightHand.addKong((byte)5, TileSprite.SIDE_SELF);
		rightHand.concealedKong((byte)0, TileSprite.SIDE_SELF);
		
		// 自己牌
		selfHand = new SelfHand(new byte[] {
			1,
			1,
			1,
			2,
			2,
			2,
			3,
			3,
			4,
			4,
			4,
			4,
			5
		});
		// Thirteen starting values, then drawTile puts the fourteenth in the gapped slot.
		selfHand.setX(48);
		selfHand.setY(756-504);
		addChild(selfHand);
		
		// 摸牌
		selfHand.drawTile((byte)37);
		
		// 头像
		for(int i = 0; i < 4; i++) {
			ImageSprite b = new ImageSprite("Mahjong/avatar_bg.png", 32, 32);
			
			// avatarLayout is read as x,y pairs; four frames use its eight entries.
			b.setX(avatarLayout[i*2]);
			b.setY(avatarLayout[i*2+1]);
			addChild(b);
		}
		
	}
	

	@Override
	public void onReset() {
		
	}

	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onEnter() {
		
	}

	@Override
	public void onFinish() {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onResult(int cmd, int outcome, int code, String tip) {
		
	}

	@Override
	public void applyReward(long money, int diamond) {
		
	}

	@Override
	public void onTick() {
		
	}
	
	@Override
	public boolean tryHandle(Command cmd) {
		// Logs a debug line and returns true for every command.
		Logger.logDebug(null, "收到未处理的麻将消息");
		return true;
	}
	
	@Override
	public void handle(Command cmd) {
	
	}


	@Override
	public void applySlots(int[] chunks, int[] bouns, int[] types) {

	}

	@Override
	public void setState(int state) {
	}
}
