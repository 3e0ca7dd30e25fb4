/*
 * HallApp for this card game. The app name "ddz" is the asset prefix used by BalanceDialog, and
 * showLobby builds a RulesScene once and reuses it.
 */
package cn.zalleren.cards;

import cn.zalleren.GameEngine;
import cn.zalleren.MainActivity;
import cn.zalleren.dialog.HallApp;

public class DoudizhuGame extends HallApp
{
	 GameTable table=null;

	public DoudizhuGame(MainActivity activity)
	{
		super(activity);
		
	}

	@Override
	public String getAppName()
	{
		return "ddz";
	}

	public void showLobby()
	{
		if (lobbyScreen == null)
		{
			lobbyScreen = new RulesScene();
		}

		GameEngine.dialogManager.setScene(lobbyScreen);
	}
}
