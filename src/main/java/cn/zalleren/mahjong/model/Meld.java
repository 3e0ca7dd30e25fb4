package cn.zalleren.mahjong.model;

/**
 * 一组亮出的牌（吃、碰、杠）。
 */
public abstract class Meld {
}
