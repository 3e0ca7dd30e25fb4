package cn.zalleren.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A room or match of the hall tree. roomType 4 starts when maxPlayers have signed up, 5 is a
 * scheduled match whose sign-up runs daily from startTime to endTime ("HH:mm:ss") and which starts
 * at endTime. startDate and endDate ("yyyy-MM-dd HH:mm:ss") bound when the room is listed.
 */
public class RoomData extends ItemInfo {
	public short roomType;
	public String roomName;
	public short maxPlayers;
	public int baseScore;
	/** 0x80 phone bind needed, 0x100/0x200 icons, 0x2000 no chat, 0x4000 no VIP emoji */
	public int flags;
	public int multiplier;
	/** bid and play timeouts in seconds */
	public short bidTimeout;
	public short playTimeout;
	public int readyThreshold;
	/** coin range allowed in the room; maxCoin Integer.MAX_VALUE means no cap */
	public int minCoin;
	public int maxCoin = Integer.MAX_VALUE;
	/** players online or signed up */
	public int signedCount;
	/** goods offered for a quick buy when coins are short */
	public int[] goodsIds = new int[0];
	public long syncTime;
	public String startDate;
	public String endDate;
	public String startTime;
	public String endTime;
	/** entry fee options "type:count;..." (type -1 = coins, else a prop id) */
	public String feeConfig = "";
	/** rewards "rank,id:count+id:count;..." (id -1 = coins) */
	public String rankRewards = "";
	public String details = "";

	public static Date parseDate(String text) {
		return parse("yyyy-MM-dd HH:mm:ss", text);
	}

	public static Date parseTime(String text) {
		return parse("HH:mm:ss", text);
	}

	static Date parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isScheduled() {
		return roomType == 5;
	}

	/** true while now (server time) lies in today's sign-up window */
	public boolean isOpen() {
		Date now = GameData.getServerTime();
		Date begin = parseTime(startTime);
		Date end = parseTime(endTime);
		if (begin == null || end == null)
			return false;
		return !now.before(onDay(now, begin)) && !now.after(onDay(now, end));
	}

	/** next start (today's or tomorrow's endTime) at or after now, null without a start time */
	public Date nextStartTime(Date now) {
		Date end = parseTime(endTime);
		if (end == null)
			return null;
		Date start = onDay(now, end);
		if (start.before(now))
			start = new Date(start.getTime() + 24 * 3600 * 1000L);
		return start;
	}

	static Date onDay(Date day, Date time) {
		return new Date(day.getYear(), day.getMonth(), day.getDate(), time.getHours(),
				time.getMinutes(), time.getSeconds());
	}
}
