package cn.zalleren.c.empire;

import cn.zalleren.GameEngine;
import cn.zalleren.MainActivity;

/**
 * Start of the empire game: the default 800 x 480 design size, running EmpireGame.
 */
public class EmpireScreen extends MainActivity {
    @Override
    public GameEngine createController(MainActivity activity) {
        return new EmpireGame(activity);
    }
}
