/*
 * Builds the player profile screen from GameData globals and lets the player change gender and
 * nickname. The constructor places fixed-position sprites, fills labels from GameData (nickname,
 * userId, pingDelay, gender) and reads one GameRecord from friendTable for the win-rate and score
 * lines. onClick is reached through the back button's touch target, the two TabButtons and the
 * InputField's editor action. It updates GameData, sends Command274 or Command273 through HallApp,
 * and refreshes this screen and the hall view when one exists. The back button and the Android
 * back key both call HallApp.enterHall.
 */
package cn.zalleren.dialog2;

import android.view.KeyEvent;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.InputField;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TabButton;
import cn.zalleren.engine.TabStyle;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.GameRecord;
import cn.zalleren.model.UserData;
import cn.zalleren.net.command.lobby.Command273;
import cn.zalleren.net.command.lobby.Command274;

import java.text.DecimalFormat;

public class ProfileScreen extends Screen implements ClickListener {
	ImageSprite backgroundImage = new ImageSprite("hall/back_sub.jpg");
	Button3 backButton;

	ImageSprite titleImage;
	
	// 头像和基本信息
	ImageSprite headImage;
	TextLabel2 nicknameLabel;
	TextLabel2 idLabel;
	
	// 输入栏，输入昵称，按excute修改
	ImageSprite inputBackground;
	InputField nicknameInput;
	
	// 性别
	ImageSprite maleIcon;
	ImageSprite femaleIcon;
	TabButton maleSelect;
	TabButton femaleSelect;
	
	ImageSprite moneyIcon;
	/**
	 * Shows GameData.pingDelay as text; updateMoneyLabel rewrites it later from the same field.
	 */
	TextLabel2 moneyLabel;
	ImageSprite cupIcon;
	TextLabel2 winRateLabel;
	ImageSprite bonusIcon;
	ImageSprite bonusLabel;
	TextLabel2 bonusValueLabel;
	
	TextLabel2 placeholder;

	
	public ProfileScreen() {
		// The screen takes its size from the background image.
		setWidth(backgroundImage.getWidth());
		setHeight(backgroundImage.getHeight());
		addChild(backgroundImage);
		
		backButton = new Button3(GameEngine.createTextureFromPath("hall/back0.png"), GameEngine.createTextureFromPath("hall/back1.png"), null);
		backButton.setX(36);
		backButton.setY(8);
		// onClick tells this button apart by comparing the reported sprite with backButton.
		backButton.touchTarget.setListener(this);
		addChild(backButton);
		
		titleImage = new ImageSprite("info/title.png");
		titleImage.setX(339);
		titleImage.setY(10);
		addChild(titleImage);
		
		// Gender 0 picks head0 and any other value picks head1, matching the images onClick sets
		// when a tab is chosen.
		if (GameData.gender == 0) {
			headImage = new ImageSprite("info/head0.png");
		} else {
			headImage = new ImageSprite("info/head1.png");
		}
		headImage.setX(50);
		headImage.setY(104);
		addChild(headImage);

		nicknameLabel = new TextLabel2("昵称:" + GameData.nickname, 0xffffffff, 18);
		nicknameLabel.setX(50);
		nicknameLabel.setY(388);
		addChild(nicknameLabel);

		idLabel = new TextLabel2("ID:" + GameData.userId, 0xffffffff, 18);
		idLabel.setX(50);
		idLabel.setY(410);
		addChild(idLabel);
		
		inputBackground = new ImageSprite("info/input.png");
		inputBackground.setX(339);
		inputBackground.setY(104);
		addChild(inputBackground);

        // The field starts with the current nickname and its editor's length filter caps it at 20
        // characters. It reports Done or Send to this screen's onClick with itself as the sprite.
        nicknameInput = new InputField(382, 59, GameData.nickname, 0xff7f7f7f, true, 20, InputField.MODE_TEXT, "", 22, this);
        nicknameInput.setX(344);
        nicknameInput.setY(105);
		addChild(nicknameInput);
		
	
		maleIcon = new ImageSprite("info/sex0.png");
		maleIcon.setX(519);
		maleIcon.setY(186);
		addChild(maleIcon);

		femaleIcon = new ImageSprite("info/sex1.png");
		femaleIcon.setX(383);
		femaleIcon.setY(186);
		addChild(femaleIcon);

        // Both tabs use the same select images; which one looks chosen comes from the TabStyle
        // flags set at the end of the constructor.
        maleSelect = new TabButton(44, 43, 1, "info/select0.png", "info/select1.png", 2, 50, this);
        maleSelect.setX(339);
        maleSelect.setY(186);
        maleSelect.touchTarget.setListener(this);
        addChild(maleSelect);

        femaleSelect = new TabButton(44, 43, 1, "info/select0.png", "info/select1.png", 2, 50, this);
        femaleSelect.setX(475);
        femaleSelect.setY(186);
        femaleSelect.touchTarget.setListener(this);
        addChild(femaleSelect);

        moneyIcon = new ImageSprite("info/icon_money.png");
        moneyIcon.setX(339);
        moneyIcon.setY(250);
        addChild(moneyIcon);
  
        moneyLabel = new TextLabel2(GameData.pingDelay + "", 0xfffffc00, 28);
        moneyLabel.setX(383);
        moneyLabel.setY(252);
        addChild(moneyLabel);
		
        cupIcon = new ImageSprite("info/icon_cup.png");
        cupIcon.setX(339);
        cupIcon.setY(312);
        addChild(cupIcon);
        
        // gameId is used as an index into this user's records. friendTable must hold an entry
        // for lastRequestId, and that entry must have a record at this index.
        int profileIndex = (int) GameData.gameId;
        UserData profileUserData = (UserData) GameData.friendTable.get(GameData.userId);
        int winNum = ((GameRecord) profileUserData.records.get((int) profileIndex)).wins;
		int loseNum = ((GameRecord) profileUserData.records.get((int) profileIndex)).losses;
		int dogfallNum = ((GameRecord) profileUserData.records.get((int) profileIndex)).draws;
		// Starts at 100, so a record with no games shows 100.00%.
		double winRate = 100;
		if (((GameRecord) profileUserData.records.get((int) profileIndex)).games > 0) {
			// The cast to double before dividing keeps the fraction: 3 wins in 4 games gives 0.75
			// * 100 = 75.0, where int division would give 0.
			winRate = (double)winNum / ((GameRecord) profileUserData.records.get((int) profileIndex)).games * 100;
		}
		// Pattern ##.00 prints two decimals and drops a zero integer part: 75.0 prints as 75.00,
		// 100.0 as 100.00 and 0.5 as .50.
		DecimalFormat df = new DecimalFormat("##.00");
		
        // Draws are listed only when gameId is 4096.
        if (GameData.gameId == 4096) {
			winRateLabel = new TextLabel2("胜率：" + df.format(winRate) + "%   " + winNum + "胜/" + loseNum + "负/" + dogfallNum + "平", 0xffffffff, 22);
        } else {
			winRateLabel = new TextLabel2("胜率：" + df.format(winRate) + "%   " + winNum + "胜/" + loseNum + "负", 0xffffffff, 22);
        }
        winRateLabel.setX(383);
        winRateLabel.setY(318);
        addChild(winRateLabel);

        bonusIcon = new ImageSprite("info/icon_bonus.png");
        bonusIcon.setX(339);
        bonusIcon.setY(374);
        addChild(bonusIcon);
        
        bonusLabel = new ImageSprite("info/label.png");
        bonusLabel.setX(383);
        bonusLabel.setY(374);
        addChild(bonusLabel);

        // Shows the score field of the same GameRecord used for the win rate.
        bonusValueLabel = new TextLabel2(((GameRecord) profileUserData.records.get(profileIndex)).score + "", 0xffffffff, 22); 
        bonusValueLabel.setX(473);
        bonusValueLabel.setY(385);
        addChild(bonusValueLabel);
        
		// Runs after both tabs exist. Gender 1 marks maleSelect as chosen and any other value
		// marks femaleSelect, the same mapping onClick writes.
		if (GameData.gender == 1) {
			((TabStyle) maleSelect.styles.get(0)).selected = true;
			((TabStyle) femaleSelect.styles.get(0)).selected = false;
		} else {
			((TabStyle) maleSelect.styles.get(0)).selected = false;
			((TabStyle) femaleSelect.styles.get(0)).selected = true;
		}
	}
	
	@Override
	public boolean onClick(Sprite sprite, int x, int y) {
		// Each branch matches the sprite by identity; any other sprite falls through and is still
		// reported as handled.
		if (sprite == backButton) {
			HallApp.getInstance().enterHall();	
		} else if (sprite == maleSelect) {
			// 选择时，顺带修改头像图片
            GameData.gender = 1;
			((TabStyle) maleSelect.styles.get(0)).selected = true;
			((TabStyle) femaleSelect.styles.get(0)).selected = false;
						
			// 修改当前的性别到服务器端
			Command274 command = new Command274();
			// command.value is read back from GameData.gender, so the assignment above must come
			// first.
			command.value = GameData.gender;
			HallApp.getInstance().sendCommand(command);
			
			// 顺便刷新当前个人在大厅的修改头像
			if (HallApp.getInstance().hallView != null) {
				HallApp.getInstance().hallView.refreshHeadImage();
			}
			
			// head1 goes with gender 1, as in the constructor.
			headImage.setImage("info/head1.png");
		} else if (sprite == femaleSelect) {
			// 选择时，顺带修改头像图片
            GameData.gender = 0;
			((TabStyle) maleSelect.styles.get(0)).selected = false;
			((TabStyle) femaleSelect.styles.get(0)).selected = true;
			
			// 修改当前的性别到服务器端
			Command274 command = new Command274();
			command.value = GameData.gender;
			HallApp.getInstance().sendCommand(command);

			// 顺便刷新当前个人在大厅的修改头像
			if (HallApp.getInstance().hallView != null) {
				HallApp.getInstance().hallView.refreshHeadImage();
			}
			
			headImage.setImage("info/head0.png");
		} else if (sprite == nicknameInput) {
			// Reached when the InputField's editor action handler reports Done or Send; the
			// field's text has already been copied from the hidden editor by then.
			GameData.nickname = this.nicknameInput.getText();
			// 修改当前的昵称到服务器端
			Command273 command = new Command273();
			command.value = GameData.nickname;
			HallApp.getInstance().sendCommand(command);
			// The label is rebuilt here because the constructor set it only once.
			nicknameLabel.setText("昵称:" + GameData.nickname);
			
			// refreshGold is called on the hall view only when one exists.
			if (HallApp.getInstance().hallView != null) {
				HallApp.getInstance().hallView.refreshGold();
			}
		}
		
		// Returning true marks every click as handled.
		return true;
	}

	/**
	 * moneyLabel is filled once in the constructor, so this re-reads GameData.pingDelay to bring
	 * it up to date.
	 */
	void updateMoneyLabel() {
		moneyLabel.setText(GameData.pingDelay + "");
	}
	
	@Override
	public void onKey(int keyCode) {
		// Only KEYCODE_BACK acts, doing what the back button does; other keys are ignored.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			HallApp.getInstance().enterHall();
			break;
		default:
			break;
		}
	}

}
