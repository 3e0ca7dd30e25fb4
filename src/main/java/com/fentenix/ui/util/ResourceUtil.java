package com.fentenix.ui.util;

/**
 * Same lookup by name as com.fentenix.ui.res.ResourceUtil, under the name this package's callers use.
 */
public class ResourceUtil extends com.fentenix.ui.res.ResourceUtil {
}
