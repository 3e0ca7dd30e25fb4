/*
 * Empty subclass of Dialog2 with no members of its own.
 */
package cn.zalleren;

import cn.zalleren.engine.Dialog2;

public class GameScene extends Dialog2 {
}
