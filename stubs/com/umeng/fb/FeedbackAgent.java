package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

/**
 * Stand-in for the Umeng feedback SDK (not available here): keeps the user info in this object
 * only and sends nothing.
 */
public class FeedbackAgent {

	private final Context context;
	private UserInfo userInfo;
	private final Conversation conversation = new Conversation();

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public Conversation getDefaultConversation() {
		return conversation;
	}

	public void startFeedbackActivity() {
		Intent intent = new Intent(context, ConversationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Nothing is uploaded, so the answer is false.
	 */
	public boolean updateUserInfo() {
		return false;
	}
}
