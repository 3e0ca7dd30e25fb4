package com.teltavik.account.inner.ui.generic;

/**
 * Stand-in for the account service's background service run in ServiceProxy (not available
 * here): it has no work, so the shell keeps the framework's defaults.
 */
public class LocalService {
}
