package cn.zalleren.mahjong.table;

import cn.zalleren.GameEngine;
import cn.zalleren.MainActivity;

/**
 * Start of the mahjong game: the default 800 x 480 design size, running MahjongGame.
 */
public class MahjongScreen extends MainActivity {
    @Override
    public GameEngine createController(MainActivity activity) {
        return new MahjongGame(activity);
    }
}
