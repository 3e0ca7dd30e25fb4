package cn.zalleren.engine;

/**
 * The element type of TabButton.styles.
 */
public class TabItem extends TabStyle {
}
