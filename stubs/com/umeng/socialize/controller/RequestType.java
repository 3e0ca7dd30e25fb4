package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng share SDK's request type (not available here).
 */
public enum RequestType {
	SOCIAL
}
