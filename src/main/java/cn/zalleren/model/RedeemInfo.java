package cn.zalleren.model;

public class RedeemInfo {
}
