/*
 * Builds one row of the redeem list from a RedeemInfo. The constructor resolves the reward prop
 * and loads its icon from a local path or a web address. It also turns the "id:count;id:count"
 * requirement string into a readable label and adds an exchange button that reports clicks back to
 * this row. onClick checks item requirements against the bag counts in GameData.cache, then opens
 * an exchange dialog or a confirm box. That box's confirm click comes back through onClick and
 * sends the redeem command.
 */
package cn.zalleren.dialog;

import java.util.Iterator;

import cn.zalleren.GameEngine;
import cn.zalleren.Logger;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.c.empire.EmpireRoom;
import cn.zalleren.model.GameData;
import cn.zalleren.model.PlayerData;
import cn.zalleren.model.RedeemInfo;
import cn.zalleren.net.command.lobby.Command1035;

class ExchangeItem extends Sprite implements ClickListener {
	RedeemInfo redeem;
	PlayerData prop;// 道具
	ImageSprite background;
	TextLabel2 descLabel;
	TextLabel2 requireLabel;
	Button3 exchangeButton;
	ImageSprite icon;
	boolean hasScoreRequirement = false;
	int scoreRequirement = 0;
	String requirementText = "";
	
	public ExchangeItem(RedeemInfo r) {
		background = new ImageSprite("shop/goodsback.png");
		addChild(background);
		setWidth(background.getWidth());
		setHeight(background.getHeight() + 3);
		redeem = r;
		prop = GameData.roomsByType.get(redeem.propId);
		if( null == prop){
			Logger.logDebug(null, "prop=null,redeem.ID="+redeem.id);
			prop = new PlayerData();	
			prop.icon = "shop/blank.png"; 
		}
		try {
			Logger.logDebug(null, "prop.icon=="+prop.icon);
			icon = new ImageSprite(prop.icon);
			icon.setX(12);
			icon.setY((getHeight() - icon.getHeight()) / 2);
			addChild(icon);		
		} catch (Exception e) {
			// 本地图标加载失败时，下面按网址再试
		}
	// icon is still null here only when the local load threw. A path starting with "http" is then
	// retried with the second ImageSprite argument set to true; if that also throws, the row shows
	// no icon.
	if( icon == null && prop.icon.substring(0,4).equals("http") )
	{
		try {
			icon = new ImageSprite(prop.icon,true);
			icon.setX(12);
			icon.setY((getHeight() - icon.getHeight()) / 2);
			addChild(icon);		
		} catch (Exception e) {
			// 加载失败时不显示图标
		}
	}
		
		descLabel = new TextLabel2(redeem.description, 0xFFFFFF00, 20);
		descLabel.setX(128);
		// The two label positions mirror each other around the row. With a 103-pixel row (100
		// background + 3) and 20-pixel labels, desc sits at (103 - 40) * 2 / 5 = 25 and require at
		// 103 - (25 + 20) = 58, leaving 25 pixels above and below.
		descLabel.setY((getHeight() - descLabel.getHeight() * 2) * 2 / 5);
		addChild(descLabel);

		String tmp = "";
		// Each entry must be "id:count" with integer parts, or the constructor throws. -101 marks
		// a score-wall requirement and -1 is shown as gold. Any other id is matched against
		// PlayerData.id, not the map key, and adds nothing when unmatched. For example,
		// "-1:500;7:2" gives "需要金币*500，<name of id 7>*2".
		String[] it = redeem.requirements.split(";");
		for (int i = 0; i < it.length; i++) {
			String[] s = it[i].split(":");
			int id = Integer.parseInt(s[0]);
			int num = Integer.parseInt(s[1]);
			if (id == -101) {
				hasScoreRequirement = true;
				scoreRequirement = num;
				if (tmp == "") tmp = "需要积分墙金币*" + num;
				else tmp += "，积分墙金币*" + num;				
			} else if (id == -1) {
				if (tmp == "") tmp = "需要金币*" + num;
				else tmp += "，金币*" + num;
			} else {
				if (GameData.roomsByType != null) {
					Iterator<Integer> j = GameData.roomsByType.keySet()
							.iterator();
					while (j.hasNext()) {
						int key = j.next();
						PlayerData d1 = GameData.roomsByType.get(key);
						if (d1.id == id) {
							if (tmp == "") tmp = "需要" + d1.name + "*" + num;
							else tmp += "，" + d1.name + "*" + num;
						}
					}
				}
			}
		}
		requireLabel = new TextLabel2(tmp, 0xFF23C9FF, 20);
		requireLabel.setX(128);
		requireLabel.setY(getHeight() - ((getHeight() - requireLabel.getHeight() * 2) * 2 /5 + requireLabel.getHeight()));
		addChild(requireLabel);
		// For a score-wall row this replaces the whole label, so other requirements in the same
		// string are no longer shown.
		refreshRequirement();

		exchangeButton = new Button3(GameEngine.createTextureFromPath("exchange/exchange0.png"), GameEngine.createTextureFromPath("exchange/exchange1.png"),null);
		exchangeButton.setX(590);
		exchangeButton.setY((getHeight() - exchangeButton.getHeight()) / 2);
		exchangeButton.clickListeners.add(this);
		addChild(exchangeButton);
	}
	
	public void refreshRequirement() {
		if (hasScoreRequirement) {
			requireLabel.setText("需要积分墙金币*" + scoreRequirement + "，您的积分墙金币为:" + GameData.loadingCount);
		}
	}

	@Override
	public boolean onClick(Sprite sender, int localX, int localY) {
		EmpireRoom.playSound(24);
		if (sender == exchangeButton) {
			// Rows with a score-wall requirement do nothing on this button beyond the click sound.
			if (!hasScoreRequirement) {
				String[] it = redeem.requirements.split(";");
				boolean suc = true;
				for (int i = 0; i < it.length; i++) {
					String[] s = it[i].split(":");
					int id = Integer.parseInt(s[0]);
					int num = Integer.parseInt(s[1]);				
					// Gold (-1) is not held in the bag; the server checks it.
					boolean met = id == -1;
					// For a non-gold id, met becomes true only when a bag entry with that id holds
					// at least num, and the first short entry stops the scan. A missing entry, or
					// a null cache, leaves it unmet.
					if (GameData.cache != null) {
						Iterator<Integer> j = GameData.cache.keySet().iterator();
						while (j.hasNext()) {
							Integer key = j.next();
							PlayerData d1 = GameData.roomsByType.get(key.intValue());
							if (d1.id == id) {
								if (GameData.cache.get(key) >= num) {
									met = true;
								} else {
									met = false;
								}
								if (!met) {
									break;
								}
							}
						}
					}
					if (!met) {
						suc = false;
						break;
					}
				}
				// Prop types 4 and 5 open ExchangeDialog in modes 1 and 2. Any other type shows a
				// confirm box with this row as listener, which is how the confirmButton branch
				// below is reached.
				if (suc) {
					if (prop.type == 4)
						ExchangeDialog.show(1, redeem);
					else if (prop.type == 5)
						ExchangeDialog.show(2, redeem);
					else {
						MessageBox.show("您确认要兑换" + prop.name + "吗？", this);
					}
					return true;
				} else {
					MessageBox.show("对不起，您不符合兑换要求！", null, -1, false);
				}
			}
		}
		else if( sender==  MessageBox.confirmButton)
		{
			Command1035 command=new Command1035();
			command.itemId=redeem.id;
			command.quantity=1;
			HallApp.instance().send(command);
		}
		return true;
	}

}
