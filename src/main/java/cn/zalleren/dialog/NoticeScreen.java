/*
 * Runs the hall's broadcast bar: it shows queued notices one at a time and lets the player send a
 * paid "trumpet" message. onTick drives three timers. It marks a sending state while the input has
 * text, clears a stale draft after 10 seconds, and hides a notice after 15 seconds. Every 6
 * seconds it pops the next entry from GameData.rankRecords. onClick handles sending, which spends
 * a trumpet when one is owned and otherwise offers to buy one through a MessageBox. The MessageBox
 * confirm button comes back here to charge coins and send. The sending flag is shared by both
 * paths and stops notices from covering the player's draft.
 */
package cn.zalleren.dialog;

import cn.zalleren.GameEngine;
import cn.zalleren.engine.Button3;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.ImageSprite;
import cn.zalleren.engine.InputField;
import cn.zalleren.engine.InputListener;
import cn.zalleren.engine.Sprite;
import cn.zalleren.engine.TextLabel2;
import cn.zalleren.model.GameData;
import cn.zalleren.model.PlayerData;
import cn.zalleren.net.command.lobby.ChatMessage;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

class NoticeScreen extends Sprite implements ClickListener
{
	public static ArrayList pendingNotices = new ArrayList();
	
	ImageSprite backgroundImage;
	ImageSprite inputFrame;
	InputField inputField;
	TextLabel2 noticeLabel;
	TextLabel2 sendLabel;
	Button3 sendButton;
	ImageSprite trumpetBack;
	TextLabel2 countLabel;
	InputListener inputListener;

	int trumpetCount = 0;
	
	boolean sending = false;
	String draftText = null;
	long cooldownEnd = 0;

	long lastCheckTime;	
	/**
	 * This clock is reset only while not sending, so during a draft it measures how long the draft
	 * has sat.
	 */
	long sendCooldown;
	long lastNoticeTime;
	long lastNoticeShownTime;
	
	public NoticeScreen()
	{
		// The size is written straight into bounds instead of through setWidth and setHeight.
		bounds.size.x = 720;
		bounds.size.y = 52;
		inputFrame = new ImageSprite("hall/noticeinput.png");
		inputFrame.setX(0);
		inputFrame.setY(6);
		inputFrame.clickEvents.addListener(this);
		addChild(inputFrame);
		inputField = new InputField(580, 24, "", 0xFFFFFFFF, true, 23, 0, "", 16, this);
		inputField.setX(54);
		inputField.setY(14);
		// Stores the click listener of the input field, so the send button can fire the same
		// handler as the field itself.
		inputField.imeAction = 4;
		inputListener = inputField.clickEvents;
		addChild(inputField);
		
		noticeLabel = new TextLabel2("", 0xFFFFFF00, 16);
		noticeLabel.setWidth(580);
		noticeLabel.setHeight(24);
		noticeLabel.setX(inputField.getX());
		noticeLabel.setY(inputField.getY()+3);
		addChild(noticeLabel);
		
		// A transparent, zero-size-font label laid over the input area acts as an invisible tap
		// target that opens the hall's login panel.
		sendLabel = new TextLabel2("", 0x00000000, 0);
		sendLabel.setWidth(580);
		sendLabel.setHeight(24);
		sendLabel.setX(inputField.getX());
		sendLabel.setY(inputField.getY());
		sendLabel.clickEvents.addListener(this);
		addChild(sendLabel);
		
		sendButton = new Button3(
				GameEngine.createTextureFromPath("hall/noticesend.png"), 
				GameEngine.createTextureFromPath("hall/noticesend_f.png"),
				null
				);
		sendButton.setX(637);
		sendButton.setY(7);
		sendButton.clickEvents.addListener(this);
		addChild(sendButton);
		
		trumpetBack = new ImageSprite("hall/noticeback.png");
		trumpetBack.setX(sendButton.getX() + 51);
		trumpetBack.setY(0);
		addChild(trumpetBack);
		
		countLabel = new TextLabel2("", 0xFFFFFFFF, 16);
		countLabel.setX(trumpetBack.getX() + (trumpetBack.getWidth() - countLabel.getWidth()) / 2);
		countLabel.setY(trumpetBack.getY() + (trumpetBack.getHeight() - countLabel.getHeight()) / 2);
		addChild(countLabel);
	}
	
	/**
	 * Negative values are ignored. Zero hides the badge, and any other value re-centres the label,
	 * because its width changes with the number of digits.
	 */
	public void setTrumpetCount(int value)
	{
		if(value >= 0)
		{
			trumpetCount = value;
			if(trumpetCount == 0)
			{
				trumpetBack.setVisible(false);
				countLabel.setVisible(false);
			}
			else
			{
				trumpetBack.setVisible(true);
				countLabel.setVisible(true);
				countLabel.setText("" + trumpetCount);
				countLabel.setX(trumpetBack.getX() + (trumpetBack.getWidth() - countLabel.getWidth()) / 2);
			}
		}
	}
	
	public void onTick(long tickTime)
	{
		// Checked at most once per 100 ms. Any text in the field switches to sending mode and
		// hides the notice that covers the input.
		if(tickTime - lastCheckTime > 100 && !sending)
		{
			if(inputField.getText().length() > 0)
			{
				sending = true;
				noticeLabel.setVisible(false);
			}
			
			lastCheckTime = tickTime;
		}
		
		// While sending, lastCheckTime stops advancing, so after 10 seconds the draft is wiped and
		// notices resume.
		if(tickTime - lastCheckTime > 10000)
		{
			sending = false;
			inputField.setText("");
			noticeLabel.setVisible(true);
		}		
		
		if(noticeLabel.isVisible() && tickTime - lastNoticeShownTime > 15000)
		{
			noticeLabel.setText("");
			noticeLabel.setVisible(false);
		}

		// Even when a notice is attempted, showNextNotice shows nothing while sending or when the
		// queue is empty.
		if(tickTime - lastNoticeTime > 6000)
		{
			lastNoticeTime = tickTime;
			showNextNotice(tickTime);
		}	
	}
	
	@Override
	public boolean onClick(Sprite sprite, int x, int y)
	{
		if(sprite == sendButton)
		{
			// Makes the send button act exactly like a tap on the input field, reaching the
			// inputField branch below.
			inputListener.dispatchClick(inputField, x, y);
			MobclickAgent.onEvent(GameEngine.activity, "TrumpetSend");
		}
		else
		if(sprite == sendLabel)
		{
			HallApp.instance().hallView.loginPanel.refreshRecords();
			HallApp.instance().hallView.loginPanel.setVisible(true);
		}
		else
		if(sprite == MessageBox.confirmButton)
		{
			PlayerData priceItem = (PlayerData)GameData.roomsByType.get(28);
			// Item 28 in roomsByType supplies the trumpet price, and 30000 is used if it is
			// absent. The check compares GameData.pingDelay against that price.
			int price = (priceItem == null ? 30000 : priceItem.price); 
			if(GameData.pingDelay >= price)
			{
				//Send
				ChatMessage command = new ChatMessage(3, "" + inputField.getText());
				command.targetId = -1;
				HallApp.instance().send(command);
				// Clearing sending and the text lets onTick leave sending mode at once instead of
				// waiting 10 seconds.
				sending = false;
				inputField.setText("");
				GameEngine.gameView.showToast("正在发送消息！", 3);
			}
			else
			{
				GameEngine.gameView.showToast("金币不够支付，购买失败！", 3);
			}
			MobclickAgent.onEvent(GameEngine.activity, "HallBuyTrumpet");
		}
		else
		if(sprite == inputField)
		{
			// Owning a trumpet sends right away. Otherwise a purchase prompt is shown, and its
			// confirm leads to the MessageBox.confirmButton branch above.
			if(trumpetCount > 0)
			{
				if(inputField.getDisplayLength() > 0)
				{
					ChatMessage command = new ChatMessage(3, inputField.getText());
					command.targetId = -1;
					HallApp.instance().send(command);
					sending = false;
					inputField.setText("");
					GameEngine.gameView.showToast("正在发送消息！", 3);
					MobclickAgent.onEvent(GameEngine.activity, "SendNoticInHall");
				}
				else
				{
					GameEngine.gameView.showToast("请输入要说的话！", 3);
				}
			}
			else
			{
				if(inputField.getDisplayLength() > 0)
				{
					if(GameData.roomsByType.containsKey(28))
					{
						// The price in the prompt comes from item 28, matching the price checked
						// on confirm.
						MessageBox.show("对不起，您还没有小喇叭，是否购买？ " + ((PlayerData)GameData.roomsByType.get(Integer.valueOf(28))).price + "金币 1个小喇叭", this);
						MobclickAgent.onEvent(GameEngine.activity, "TrumpetQuickBuy");
					}
					else
					{
						MessageBox.show("对不起，您还没有小喇叭，是否购买？ " + "30000金币 1个小喇叭", this);
						MobclickAgent.onEvent(GameEngine.activity, "TrumpetQuickBuy");
					}
				}
				else
				{
					GameEngine.gameView.showToast("请输入要说的话！", 3);
				}
			}
		}
		
		return true;
	}
	
	public void showNextNotice(long tickTime)
	{
		// Notices are consumed: the first queued string is shown and then removed from the shared
		// list.
		if(!sending && GameData.rankRecords.size() > 0)
		{
			lastNoticeShownTime = tickTime;
			noticeLabel.setText((String)GameData.rankRecords.get(0));
			noticeLabel.setVisible(true);
			GameData.rankRecords.remove(0);
		}
	}
}
