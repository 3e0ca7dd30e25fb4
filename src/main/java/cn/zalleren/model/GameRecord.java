package cn.zalleren.model;

public class GameRecord {
}
