/*
 * One 736 by 66 row in the shop, showing an item's icon, name, description, count and a use
 * button. The use button opens a confirmation MessageBox with this row as its listener. The OK
 * click that comes back sends Command1031 with the item's id.
 */
package cn.zalleren.dialog2;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.PlayerData;
import cn.zalleren.net.command.lobby.Command1031;

class ShopItem extends Sprite implements ClickListener {
	PlayerData item;
	int count;
	
	ImageSprite icon;
	TextLabel2 nameLabel;
	TextLabel2 priceLabel;
	TextLabel2 countLabel;
	Button3 useButton;
	
	public ShopItem(PlayerData item, int count){
		// The height of 66 matches the vertical step ShopScene uses between rows.
		setWidth(736);
		setHeight(66);
		this.item=item;
		this.count=count;
		icon=new ImageSprite(item.icon);
		icon.setX(0);
		icon.setY(0);
		addChild(icon);
		nameLabel=new TextLabel2(item.name, -1, 20);
		nameLabel.setX(91);
		nameLabel.setY(10);
		addChild(nameLabel);
		priceLabel=new TextLabel2(item.description, -13520385, 20);
		priceLabel.setX(91);
		priceLabel.setY(40);
		addChild(priceLabel);
		countLabel=new TextLabel2(""+count, -1, 20);
		countLabel.setX(463);
		countLabel.setY(0);
		addChild(countLabel);
		useButton=new Button3("shop/use0.png", "shop/use1.png");
		useButton.setX(607);
		useButton.setY(0);
		useButton.touchHandler.addListener(this);
		addChild(useButton);
	}

	@Override
	public boolean onClick(Sprite button, int x, int y) {
		// This check comes first because the confirmation box sends its OK click to this row as
		// well.
		if(button==MessageBox.okButton){
			Command1031 command=new Command1031(item.id);
			HallApp.getInstance().sendCommand(command);
		}else if(button==useButton){
			MessageBox.show("您确认使用"+item.name+"？\r\n"+item.description, this);
		}
		return true;
	}

}
