/*
 * Consumes every click by returning true and does nothing else; onKeyDown acts only on
 * KEYCODE_BACK, which returns to the hall through the HallApp singleton.
 */
package cn.zalleren.dialog2;

import android.view.KeyEvent;

import cn.zalleren.dialog.HallApp;
import cn.zalleren.engine.ClickListener;
import cn.zalleren.engine.Screen;
import cn.zalleren.engine.Sprite;

/**
 * 一个空白界面，点击无响应，按返回键时进入大厅
 * */
public class BlankScene extends Screen implements ClickListener {

	@Override
	public boolean onClick(Sprite button, int x, int y) {		
		return true;
	}
	
	@Override
	public void onKeyDown(int keyCode) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			HallApp.getInstance().enterHall();
			break;
		}
	}

}
