/*
 * Panel type adding no behaviour to PlaceholderPanel.
 */
package cn.zalleren.ddz.balance;

import cn.zalleren.dialog.PlaceholderPanel;

public class Notice extends PlaceholderPanel {
	
}
