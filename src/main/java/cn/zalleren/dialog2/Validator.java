/*
 * One check in a ListenerChain; returning false vetoes the whole chain.
 */
package cn.zalleren.dialog2;

import java.util.ArrayList;

public interface Validator {

	boolean validate(Object sender, ArrayList args);

}
