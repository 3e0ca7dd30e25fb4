/*
 * Callback that receives the year and month picked in DateDialog, as strings.
 */
package com.fentenix.fastpay.ui;

public interface DateDialog$OnDataSelectedListener {
    public void onSelected(String year, String month);
}
