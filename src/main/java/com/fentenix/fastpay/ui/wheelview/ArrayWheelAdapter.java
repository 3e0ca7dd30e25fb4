package com.fentenix.fastpay.ui.wheelview;

/**
 * Items of a WheelView from an array.
 */
public class ArrayWheelAdapter {
    private final String[] items;

    public ArrayWheelAdapter(String[] items) {
        this.items = items;
    }

    public String getItem(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    int getItemsCount() {
        return items.length;
    }
}
