package com.umeng.fb.model;

/**
 * Stand-in for the Umeng feedback SDK's conversation (not available here): sends nothing.
 */
public class Conversation {

	public void addUserReply(String text) {
	}
}
