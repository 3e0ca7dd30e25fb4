package cn.zalleren.mahjong.table;

import cn.zalleren.MainActivity;
import cn.zalleren.dialog.BasePopup;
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

	/** 麻将的游戏编号：大厅只列这一组的房间。 */
	@Override
	public short getGameId() {
		return 0x1200;
	}

	/**
	 * 麻将桌第一次进入时创建，以后重用。
	 */
	@Override
	public BasePopup createTable() {
		if (scene == null)
			scene = new TableScene();
		return scene;
	}
}
