/*
 * Draws one row of a rank list. The constructor lays out the medal or position digits, level, name
 * and value labels, a hidden praise button and three value icons stacked at one spot.
 * setPlayerData fills the row, shows the icon for the rank type and reveals the praise button.
 * Clicking praise sends a command for that player and type, and setPraised lets the list set the
 * praise state from outside.
 */
package cn.zalleren.dialog;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.PlayerInfo;
import cn.zalleren.net.command.lobby.Command1040;
import cn.zalleren.util.ByteUtil;

class RankItem extends Sprite implements ClickListener {
	ImageSprite rankBorder;
	/**
	 * The ONE and TWO constants pair up to show the same icon. The type is also sent with a
	 * praise.
	 */
	public static final byte GOLD_ONE = 1;
	public static final byte SCORE_ONE = 2;
	public static final byte CHARM_ONE = 3;
	public static final byte GOLD_TWO = 4;
	public static final byte SCORE_TWO = 5;
	public static final byte CHARM_TWO = 6;
	
	TextLabel2 nameLabel;
	TextLabel2 levelLabel;
	TextLabel2 scoreLabel;
	ImageSprite digitImage;
	byte playerType;
	
	Button3 praiseButton;
	PlayerInfo player;
	protected int rowX = 745;
	protected int rowY = 68;
	ImageSprite medal;
	ImageSprite badge;
	ImageSprite avatar;
	ImageSprite lineImage;
	ImageSprite goldIcon;
	ImageSprite scoreIcon;
	ImageSprite charmIcon;

	public RankItem(int columnIndex, int rowIndex) {
		setWidth(rowX);
		setHeight(rowY);

		// Medals depend on columnIndex 0 to 2, and digits on rowIndex 3 or more; the two checks
		// are independent.
		if (columnIndex >= 0&&columnIndex < 3) {
			medal = new ImageSprite("rank/money"
					+ columnIndex + ".png");
			medal.setX(32);
			medal.setY(7);
			addChild(medal);
		}
		if (rowIndex >= 3) {
			// Shows rowIndex + 1 with one image per digit, stepping 16 pixels. For rowIndex 9,
			// "10" puts the digits at x 26 and 42. Three- and four-digit numbers shift a further
			// 15 or 8 pixels left.
			String line = String.valueOf(rowIndex + 1);
			String style = "" + line;
			for (int i = 0; i < style.length(); i++) {
				digitImage = new ImageSprite("rank/" + style.charAt(i)
						+ ".png");
				digitImage.setWidth(digitImage.getWidth());
				digitImage.setHeight(digitImage.getHeight());
				int move = 0;
				if(style.length()==3) move = 15;
				else if(style.length()==4) move = 8;
				digitImage.setX(58-move - (style.length() - i) * 16);
				digitImage.setY(13);
				addChild(digitImage);
			}
		}

		levelLabel = new TextLabel2("LV ", 0xFFFFFFFF, 18);
		levelLabel.setX(115);
		levelLabel.setY(23);
		addChild(levelLabel);

		nameLabel = new TextLabel2("", 0xFFFFFFFF, 18);
		nameLabel.setY(22);
		nameLabel.setX(202);
		addChild(nameLabel);

		
		scoreLabel = new TextLabel2("", 0xFFFFFF00, 18);
		scoreLabel.setX(418);
		scoreLabel.setY(rowY - 45);
		addChild(scoreLabel);
		
		praiseButton = new Button3(GameEngine.createTextureFromPath("rank/praise_0.png"), GameEngine.createTextureFromPath("rank/praise_1.png"), GameEngine.createTextureFromPath("rank/praise_2.png"), null, 0, 1);
		praiseButton.setX(616);
		praiseButton.setY(8);
		// Stays hidden until setPlayerData gets a non-null player, so an empty row offers no
		// praise.
		praiseButton.setVisible(false);
        praiseButton.clickListeners.add(this);
		addChild(praiseButton);
		
		lineImage = new ImageSprite("rank/line.png");
		lineImage.setY(64);
		lineImage.setX(9);
		addChild(lineImage);	
		
		// All three icons share one position. setPlayerData shows exactly one of them for types 1
		// to 6, and any other type leaves their visibility as it was.
		goldIcon = new ImageSprite("rank/gold.png");
		goldIcon.setY(rowY-45);
		goldIcon.setX(398);
		goldIcon.setVisible(true);
		addChild(goldIcon);	
		scoreIcon = new ImageSprite("rank/score.png");
		scoreIcon.setY(rowY-45);
		scoreIcon.setX(398);
		addChild(scoreIcon);	
		
		charmIcon = new ImageSprite("rank/charm.png");
		charmIcon.setY(rowY-45);
		charmIcon.setX(398);
		addChild(charmIcon);		
	}

	public void setHeadImage(byte id) {
		if (avatar != null) {
			avatar.setImage("hall/headimage" + id + ".png");
		}
	}

	public void setPlayerData(PlayerInfo player,byte type) {
		// A null player leaves the row unchanged, including the player and type stored earlier.
		if(player!=null) {
			this.player=player;
			this.playerType=type;
			switch(type)
			{
			   case GOLD_ONE:
			   case GOLD_TWO:
				   scoreIcon.setVisible(false);
				   goldIcon.setVisible(true);
				   charmIcon.setVisible(false);
				   break;
			   case SCORE_ONE:
			   case SCORE_TWO:
				    scoreIcon.setVisible(true);
				    goldIcon.setVisible(false);
					charmIcon.setVisible(false);
					break;
			   case CHARM_ONE:
			   case CHARM_TWO:
				   scoreIcon.setVisible(false);
				    goldIcon.setVisible(false);
					charmIcon.setVisible(true);
					break;
			}
			nameLabel.setText(player.nickname);
			// The level shown is element 1 of the array computed from experience.
			long[] levelInfo = ByteUtil.computeLevel(player.experience);
			levelLabel.setText("LV " + levelInfo[1]);
			scoreLabel.setText(""+player.rankValue);
			// 有玩家的行可以点赞，今天已赞过的（loadRankFlags、markRanked）显示为已赞
			praiseButton.setVisible(true);
			praiseButton.setSelected(player.selected);
		}
	
	}

	@Override
	public boolean onClick(Sprite sender, int localX, int localY) {
		if (sender == praiseButton) {

		// Uses the player and type stored by setPlayerData and marks the button praised at once,
		// without waiting for any reply.
		Command1040 command=new Command1040(player.userId,playerType);
		HallApp.instance().send(command);
		praiseButton.setSelected(true);
		}
		return false;
	}

	
	public void setPraised(boolean value){
		praiseButton.setSelected(value);
	}
}
