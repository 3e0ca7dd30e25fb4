package cn.zalleren.dialog;

import cn.zalleren.engine.Screen;

/**
 * 规则、帮助等界面的基类：返回键回到大厅。
 */
public class ExitScene extends Screen {
	@Override
	public void onKey(int keyCode) {
		switch (keyCode) {
		case 4: // 返回键
			HallApp.instance().enterHall();
			break;
		}
	}
}
