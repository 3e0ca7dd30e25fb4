package cn.zalleren.model;

public class ActivityDetail {
}
