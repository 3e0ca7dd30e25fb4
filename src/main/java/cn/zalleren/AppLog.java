package cn.zalleren;

/**
 * 日志输出，与Logger相同。
 */
public class AppLog extends Logger {
}
