package com.tencent.connect.common;

/**
 * Stand-in for the Tencent QQ SDK's request session (not available here): the tree's response
 * classes only carry it along.
 */
public class AuthSession {
}
