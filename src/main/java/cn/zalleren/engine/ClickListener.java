package cn.zalleren.engine;

public interface ClickListener extends UiListener {
}
