/*
 * Builds a modal redemption form for one RedeemInfo and, on confirm, sends a Command1035 through
 * HallApp. The constructor picks the layout from type: 1 shows three carrier toggles plus one
 * phone input, and 2 shows three text rows for receiver name, address and phone. Any other type
 * gets only the title, the description and the two buttons. show stores the new dialog in the
 * static instance and pushes it onto the game view, and close pops it; cancel and key code 4 both
 * call close. onClick keeps the carrier choice in selectedIndex and checks the inputs before
 * sending.
 */
package cn.zalleren.dialog;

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
import cn.zalleren.model.RedeemInfo;
import cn.zalleren.net.command.lobby.Command1035;

// 兑换对话框
class ExchangeDialog extends Screen implements ClickListener {
	/**
	 * Set by show; close only acts once it is non-null, and nothing here clears it.
	 */
	public static ExchangeDialog instance;
	/**
	 * Carrier choice 0, 1 or 2 from the toggles, copied into cmd.carrier on confirm and used only
	 * for type 1.
	 */
	int selectedIndex = 0;
	/**
	 * Filled only by the type-2 layout; the entries stay null for every other type.
	 */
	ImageSprite[] inputBackgrounds = new ImageSprite[3];
	InputField[] inputFields = new InputField[3];
	/**
	 * 1 or 2 selects both the layout and the confirm branch; any other value makes confirm always
	 * show the error toast.
	 */
	int exchangeType = 0;
	RedeemInfo item;
	ImageSprite background;
	TextLabel2 titleLabel;
	TextLabel2 descriptionLabel;
	TextLabel2 rechargeTypeLabel;
	TextLabel2 carrierLabel;
	TabButton mobileOption;
	TabButton unicomOption;
	TabButton telecomOption;
	TextLabel2 accountLabel;
	ImageSprite accountInputBackground;
	InputField accountInput;
	Button3 confirmButton;
	Button3 cancelButton;
	TextLabel2 nameLabel;
	TextLabel2 addressLabel;
	TextLabel2 phoneLabel;

	public ExchangeDialog(int type, RedeemInfo info) {
		super(0x9f000000);
		item = info;
		exchangeType = type;
		background = new ImageSprite("exchange/back.png");
		// Centres the panel on (400, 240), so a 600-pixel-wide image lands at x = 100. Every later
		// position is an offset from bgX and bgY, so moving the panel moves the whole form.
		background.setX(400 - background.getWidth() / 2);
		background.setY(240 - background.getHeight() / 2);
		setWidth(background.getWidth());
		setHeight(background.getHeight());
		addChild(background);

		int bgX = background.getX();
		int bgY = background.getY();

		titleLabel = new TextLabel2("", 0xff23c9ff, 30);
		titleLabel.setY(bgY + 38);
		addChild(titleLabel);

		descriptionLabel = new TextLabel2("您正在兑换" + info.name + "，请正确填写下列信息", -1,
				18);
		descriptionLabel.setX(400 - descriptionLabel.getWidth() / 2);
		descriptionLabel.setY(bgY + 80);
		addChild(descriptionLabel);

		if (type == 1) {
			// 话费兑换：选择运营商并填写充值号码
			titleLabel.setText("兑换话费");
			// The title is centred only after setText, because its width depends on the text.
			titleLabel.setX(400 - titleLabel.getWidth() / 2);
			rechargeTypeLabel = new TextLabel2("充值类型：", -1, 20);
			rechargeTypeLabel.setX(bgX + 94);
			rechargeTypeLabel.setY(bgY + 147);
			addChild(rechargeTypeLabel);

			carrierLabel = new TextLabel2("移动            联通            电信", -1,
					24);
			carrierLabel.setX(bgX + 256);
			carrierLabel.setY(bgY + 143);
			addChild(carrierLabel);

			// The three toggles sit 120 pixels apart (206, 326, 446) to line up with the spaced
			// carrier names in carrierLabel.
			mobileOption = new TabButton(44, 43, 1, "info/select0.png",
					"info/select1.png", 2, 50, this);
			mobileOption.setX(bgX + 206);
			mobileOption.setY(bgY + 133);
			addChild(mobileOption);

			unicomOption = new TabButton(44, 43, 1, "info/select0.png",
					"info/select1.png", 2, 50, this);
			unicomOption.setX(bgX + 326);
			unicomOption.setY(bgY + 133);
			addChild(unicomOption);

			telecomOption = new TabButton(44, 43, 1, "info/select0.png",
					"info/select1.png", 2, 50, this);
			telecomOption.setX(bgX + 446);
			telecomOption.setY(bgY + 133);
			addChild(telecomOption);

			((TabStyle) mobileOption.tabs.get(0)).selected = true;
			((TabStyle) unicomOption.tabs.get(0)).selected = false;
			((TabStyle) telecomOption.tabs.get(0)).selected = false;

			// Starts with the first carrier selected, matching the toggle states just set, so
			// confirming without a click sends carrier 0.
			selectedIndex = 0;
			accountLabel = new TextLabel2("充值号码：", -1, 20);
			accountLabel.setX(bgX + 94);
			accountLabel.setY(bgY + 227);
			addChild(accountLabel);

			accountInputBackground = new ImageSprite("exchange/textinput.png");
			accountInputBackground.setX(bgX + 187);
			accountInputBackground.setY(bgY + 218);
			addChild(accountInputBackground);

			accountInput = new InputField(382, 59, "", 0xff000000,
					Boolean.valueOf(true), 20, 2, "", 22, this);
			accountInput.setX(bgX + 189);
			accountInput.setY(bgY + 209);
			addChild(accountInput);
		} else if (type == 2) {
			// 实物兑换：填写收货信息
			titleLabel.setText("填写收货信息");
			titleLabel.setX(400 - titleLabel.getWidth() / 2);
			nameLabel = new TextLabel2("收货人姓名：", -1, 20);
			nameLabel.setX(bgX + 84);
			nameLabel.setY(bgY + 121);
			addChild(nameLabel);

			addressLabel = new TextLabel2("收货地址：", -1, 20);
			addressLabel.setX(bgX + 84);
			addressLabel.setY(bgY + 181);
			addChild(addressLabel);

			phoneLabel = new TextLabel2("联系电话：", -1, 20);
			phoneLabel.setX(bgX + 84);
			phoneLabel.setY(bgY + 241);
			addChild(phoneLabel);

			// Rows step 60 pixels, putting the inputs at bgY+114, 174 and 234, each 7 pixels above
			// its label at 121, 181 and 241.
			for (int i = 0; i < 3; i++) {
				inputBackgrounds[i] = new ImageSprite("exchange/textinput.png");
				inputBackgrounds[i].setX(bgX + 204);
				inputBackgrounds[i].setY(bgY + 114 + i * 60);
				addChild(inputBackgrounds[i]);

				// The third field (phone) gets mode value 2, the same as the type-1 phone input,
				// while the name and address fields get 0.
				inputFields[i] = new InputField(382, 40, "", 0xff000000,
						Boolean.valueOf(true), 20, i == 2 ? 2 : 0, "", 22,
						this);
				inputFields[i].setX(bgX + 204);
				inputFields[i].setY(bgY + 114 + i * 60);
				addChild(inputFields[i]);
			}
		}

		confirmButton = new Button3(
				GameEngine.createTextureFromPath("empire/button1.png"),
				GameEngine.createTextureFromPath("empire/button2.png"), "确认", -1,
				22);
		confirmButton.setX(bgX + 143);
		confirmButton.setY(bgY + 291);
		confirmButton.clickHandler.setListener(this);
		addChild(confirmButton);

		cancelButton = new Button3(
				GameEngine.createTextureFromPath("empire/button1.png"),
				GameEngine.createTextureFromPath("empire/button2.png"), "取消\t", -1,
				22);
		cancelButton.setX(bgX + 363);
		cancelButton.setY(bgY + 291);
		cancelButton.clickHandler.setListener(this);
		addChild(cancelButton);
	}

	public static void show(int type, RedeemInfo info) {
		instance = new ExchangeDialog(type, info);
		GameEngine.gameView.showScreen(instance);
	}

	public static void close() {
		if (instance != null) {
			GameEngine.gameView.closeScreen();
		}
	}

	@Override
	public boolean onClick(Sprite sprite, int dx, int dy) {
		// The three toggle branches act as radio buttons: each one clears the other two tabs so
		// that exactly one is selected and selectedIndex matches it.
		if (sprite == mobileOption) {
			((TabStyle) mobileOption.tabs.get(0)).selected = true;
			((TabStyle) unicomOption.tabs.get(0)).selected = false;
			((TabStyle) telecomOption.tabs.get(0)).selected = false;
			selectedIndex = 0;
		} else if (sprite == unicomOption) {
			((TabStyle) mobileOption.tabs.get(0)).selected = false;
			((TabStyle) unicomOption.tabs.get(0)).selected = true;
			((TabStyle) telecomOption.tabs.get(0)).selected = false;
			selectedIndex = 1;
		} else if (sprite == telecomOption) {
			((TabStyle) mobileOption.tabs.get(0)).selected = false;
			((TabStyle) unicomOption.tabs.get(0)).selected = false;
			((TabStyle) telecomOption.tabs.get(0)).selected = true;
			selectedIndex = 2;
		} else if (sprite == confirmButton) {
			// An empty phone number in type 1 falls through to the final else and shows the error
			// toast.
			if (exchangeType == 1 && !"".equals(accountInput.getText())) {
				Command1035 cmd = new Command1035();
				cmd.itemId = item.id;
				cmd.quantity = 1;
				cmd.carrier = selectedIndex;
				cmd.phone = accountInput.getText();
				HallApp.instance().send(cmd);
				close();
			} else if (exchangeType == 2) {
				// All three rows must be non-empty; if any row is empty, the toast appears and the
				// dialog stays open for correction.
				if (!"".equals(inputFields[0].getText())
						&& !"".equals(inputFields[1].getText())
						&& !"".equals(inputFields[2].getText())) {
					Command1035 cmd = new Command1035();
					cmd.itemId = item.id;
					cmd.quantity = 1;
					// 收货人姓名与地址以分号拼接
					cmd.receiver = inputFields[0].getText() + ";"
							+ inputFields[1].getText();
					cmd.phone = inputFields[2].getText();
					HallApp.instance().send(cmd);
					close();
				} else {
					GameEngine.gameView.showToast("您输入的信息有误", 3);
				}
			} else {
				GameEngine.gameView.showToast("您输入的信息有误", 3);
			}
		} else if (sprite == cancelButton) {
			close();
		}
		return false;
	}

	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		// Key code 4 closes the dialog the same way as the cancel button.
		case 4:
			close();
			break;
		}
	}
}
