/*
 * Interface for objects that report whether they can currently be selected.
 */
package cn.zalleren.cards;

public interface Selectable {
			boolean isSelectable();
		}
