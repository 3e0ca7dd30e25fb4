/*
 * Activity entry that fixes a 960 by 540 design size and hands itself to a new DdzGameScene, which
 * becomes its game controller.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.GameEngine;
import cn.zalleren.MainActivity;

public class LandscapeScreen extends MainActivity {
    @Override
    public int getDesignWidth() {
        return 960;
    }

    @Override
    public int getDesignHeight() {
        return 540;
    }

    @Override
    public GameEngine createController(MainActivity activity) {
        return new DdzGameScene(activity);
    }
}
