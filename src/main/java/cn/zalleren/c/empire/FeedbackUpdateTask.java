/*
 * Runnable that calls updateUserInfo on the given feedback agent and writes the boolean result to
 * the log under the DEBUG tag.
 */
package cn.zalleren.c.empire;

import android.util.Log;

import com.umeng.fb.FeedbackAgent;

class FeedbackUpdateTask implements Runnable {

	private final FeedbackAgent agent;

	final HelpScene board;
	
	FeedbackUpdateTask(HelpScene board, FeedbackAgent agent) {
		this.board = board;
		this.agent = agent;
	}
	
	@Override
	public void run() {
		boolean result = agent.updateUserInfo();
		Log.e("DEBUG", result + "========================>>");
	}
	
}
