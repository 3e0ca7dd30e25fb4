package cn.zalleren.engine;

public class Widget extends Sprite {
}
