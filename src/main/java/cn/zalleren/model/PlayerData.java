package cn.zalleren.model;

public class PlayerData {
}
