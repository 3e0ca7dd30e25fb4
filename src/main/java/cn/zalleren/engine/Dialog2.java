package cn.zalleren.engine;

public class Dialog2 extends Screen {
}
