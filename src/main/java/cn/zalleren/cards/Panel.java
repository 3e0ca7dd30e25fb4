/*
 * Declares a card-game panel type that adds nothing to PlaceholderPanel.
 */
package cn.zalleren.cards;

public class Panel extends cn.zalleren.dialog.PlaceholderPanel {
	}
