package cn.zalleren.model;

public class UserData {
}
