package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's share entity (not available here): carries nothing.
 */
public class SocializeEntity {
}
