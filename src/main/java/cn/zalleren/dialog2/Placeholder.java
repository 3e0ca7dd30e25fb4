package cn.zalleren.dialog2;

/**
 * 占位符
 */
class Placeholder2{
}
