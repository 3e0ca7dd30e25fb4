package cn.zalleren.model;

public class ReservationInfo {
}
