package cn.zalleren.mahjong.table;

import cn.zalleren.MainActivity;
import cn.zalleren.dialog.HallApp;

/** 
 * 麻将游戏
 */
@SuppressWarnings("unused")
public class MahjongGame extends HallApp{
	TableScene scene = null;
	
	public MahjongGame(MainActivity activity){
		super(activity);
	}
	
	/**
	 * Key this game is known by in the hall, and the folder of its assets: "Mahjong", the folder the
	 * table names, since aapt can't hold a lowercase "mahjong" beside it.
	 */
	@Override
	public String getAppName(){
		return "Mahjong";
	}

	/**
	 * 麻将桌第一次进入时创建，以后重用；显示为当前游戏桌。
	 */
	@Override
	public void start() {
		if (scene == null)
			scene = new TableScene();
		gameView2 = scene;
		gameView.setMainScreen(scene);
	}
}
