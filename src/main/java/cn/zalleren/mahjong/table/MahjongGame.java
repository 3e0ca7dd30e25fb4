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
	 * Key this game is known by in the hall.
	 */
	@Override
	public String getAppName(){
		return "mahjong";
	}
}
