/*
 * Dialog button handler that reads the EmpireRoom chat input. When the input is non-empty, it
 * sends the text as a ChatMessage of type 3 with target -1, shows a sending toast and logs an
 * analytics event. Empty input only shows a prompt toast.
 */
package cn.zalleren.c.empire;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

import cn.zalleren.GameEngine;
import cn.zalleren.dialog.HallApp;
import cn.zalleren.net.command.lobby.ChatMessage;

class ChatSendListener implements DialogInterface.OnClickListener{
	final EmpireRoom board;
	
	ChatSendListener(EmpireRoom board){
		this.board = board;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		String input = board.chatInput.getText().toString();

		if(input.length() > 0){
			ChatMessage msg = new ChatMessage(3, input);
			msg.targetId = -1;
			HallApp.instance().sendCommand(msg);
			GameEngine.gameView.showToast("正在发送消息！", 3);
			MobclickAgent.onEvent(GameEngine.activity, "SendNoticInGame");
		}else{
			GameEngine.gameView.showToast("请输入要说的话！", 3);
		}
	}

}
