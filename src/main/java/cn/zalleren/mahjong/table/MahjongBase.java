/*
 * Empty panel type adding nothing to PlaceholderPanel.
 */
package cn.zalleren.mahjong.table;

import cn.zalleren.dialog.PlaceholderPanel;

public class MahjongBase extends PlaceholderPanel {
}
