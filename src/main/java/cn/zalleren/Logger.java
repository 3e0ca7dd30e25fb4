/*
 * Static logging helper that sends tagged messages to android.util.Log at a level given by a
 * one-character code and, when writeToFile is set, appends each line to a per-day text file under
 * logDir. Every public log method goes through log, which does nothing while enabled is false;
 * both flags start false and nothing here changes them. deleteOldLog removes the file for the day
 * that lies dayOffset days back.
 */
package cn.zalleren;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Logger {
	private static char defaultLevel = 'v';
	private static Boolean enabled = false;

	private static Boolean writeToFile = false;

	/**
	 * Days back from today used by getLogDate; with 0, deleteOldLog targets today's file.
	 */
	private static int dayOffset = 0;

	private static String logFileName = "MyLog";

	private static String logDir = "/sdcard/";

	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public static void deleteOldLog() {
		String theDate = dateFormat.format(getLogDate());
		// Same name pattern as writeLogLine: logFileName, then the yyyy-MM-dd date, then .txt.
		File logFile = new File(logDir, logFileName + theDate + ".txt");
		if (logFile.exists()) logFile.delete();
	}

	public static void logException(Exception e) {
		try {
			for (StackTraceElement element : e.getStackTrace()) {
				// Each stack frame becomes its own error line with a null tag, and the message is
				// logged after all the frames.
				Logger.logError(null, element.toString());
			}
			Logger.logError(null, e.getMessage());
		} catch (Exception ex) {
		}
	}

	public static void logWarning(String mTag, String text) {
		log(mTag, text, 'w');
	}

	private static Date getLogDate() {
		Date logDate = new Date();
		Calendar logDateCal = Calendar.getInstance();
		logDateCal.setTime(logDate);
		int day = logDateCal.get(Calendar.DATE);
		// Calendar is lenient by default, so a day below 1 rolls back into the previous month, the
		// same as subtracting dayOffset days.
		logDateCal.set(Calendar.DATE, day - dayOffset);
		logDate = logDateCal.getTime();
		return logDate;
	}

	private static void log(String mTag, String text, char level) {
		if (enabled) {
			if ('e' == level) {
				Log.e(mTag, text);
			} else if ('i' == level) {
				Log.i(mTag, text);
			} else if ('w' == level) {
				Log.w(mTag, text);
			} else if ('d' == level) {
				Log.d(mTag, text);
			} else {
				// Any unknown level code, as well as 'v', logs as verbose.
				Log.v(mTag, text);
			}
			if (writeToFile) {
				writeLogLine(String.valueOf(level), mTag, text);
			}
		}
	}

	public static void logError(String mTag, String text) {
		log(mTag, text, 'e');
	}

	private static void writeLogLine(String level, String mTag, String text) {
		FileWriter writer = null;
		try {
			Date logDate = new Date();
			String theDate = dateFormat.format(logDate);
			String theTime = timeFormat.format(logDate);
			// Fields are separated by single spaces: time, level code, tag, text; a null tag
			// prints as null.
			String line = theTime + " " + level + " " + mTag + " " + text;
			File logFile = new File(logDir, logFileName + theDate + ".txt");
			writer = new FileWriter(logFile, true);
			BufferedWriter out = new BufferedWriter(writer);
			out.write(line);
			out.newLine();
			// Closing out also closes writer, so the close calls on writer that follow repeat it.
			out.close();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the writer when an exception skipped the closes in the try block.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void logDebug(String mTag, String text) {
		log(mTag, text, 'd');
	}

	public static void logVerbose(String mTag, String text) {
		log(mTag, text, 'v');
	}

	public static void logInfo(String mTag, String text) {
		log(mTag, text, 'i');
	}

}
