/*
 * Empty Dialog2 subclass that adds no fields or behaviour of its own.
 */
package cn.zalleren.dialog;

import cn.zalleren.engine.Dialog2;

public class PlaceholderPanel extends Dialog2 {
}
