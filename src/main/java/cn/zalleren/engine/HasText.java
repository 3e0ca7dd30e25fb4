package cn.zalleren.engine;

/**
 * A sprite that shows a text.
 */
public interface HasText {
	String getText();

	void setText(String text);
}
