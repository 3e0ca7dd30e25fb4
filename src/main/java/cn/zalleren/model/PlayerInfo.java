package cn.zalleren.model;

public class PlayerInfo {
}
