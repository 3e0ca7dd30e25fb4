/*
 * Declares a Dialog2 subclass with no members of its own, so it behaves exactly like Dialog2.
 */
package cn.zalleren.dialog2;

import cn.zalleren.engine.Dialog2;

public class EmptyScreen extends Dialog2{
}
