package cn.zalleren.model;

/** Target of a SlotRef; nothing uses it yet. */
class SlotTarget {
}
