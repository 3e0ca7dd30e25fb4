/*
 * Year and month picker dialog built from two non-cyclic wheels, with years 2014 to 2044 and
 * months "01" to "12". The selection is kept as two strings. They are seeded in the constructor,
 * moved by the wheel change callbacks, and reset by show(year, month), which also sets the wheel
 * positions. Submit hands the current strings to the listener, and every click routed here
 * dismisses the dialog. The wheels are built in onCreate on first display, so indices set by
 * show(year, month) before then are applied by onCreate.
 */
package com.fentenix.fastpay.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.fentenix.fastpay.ui.wheelview.ArrayWheelAdapter;
import com.fentenix.fastpay.ui.wheelview.OnWheelChangedListener;
import com.fentenix.fastpay.ui.wheelview.WheelView;
import com.fentenix.ui.resource.ResourceUtil;

/**
 * 自定义日期选择Dialog
 *
 */

public class DateDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {

    private Button submitButton;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private ArrayWheelAdapter yearAdapter;
    private ArrayWheelAdapter monthAdapter;
    /**
     * Filled by initData with 31 entries.
     */
    private String[] years;
    private String[] months = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    private String selectedYear;
    private String selectedMonth;
    /**
     * Indices into years and months. show(year, month) sets them, and both onCreate and show use
     * them to place the wheels.
     */
    private int yearIndex = 0;
    private int monthIndex = 0;
    /**
     * When true each wheel shows three rows, otherwise five.
     */
    private boolean compact;

    private DateDialog$OnDataSelectedListener listener;

    public DateDialog(Context context, int theme, boolean compact) {
        super(context, theme);
        this.compact = compact;
        initData();
    }

    public DateDialog(Context context, boolean compact) {
        super(context, ResourceUtil.getStyle(context, "ipay_oneclick_prompt_dialog"));
        this.compact = compact;
        initData();
    }

    private void initData() {
        // i runs from 0 to 30 inclusive: index 0 is "2014" and index 30 is "2044".
        years = new String[30 + 1];
        for (int i = 0; i <= 30; i++) {
            years[i] = i + 2014 + "";
        }
        // These defaults mean a submit with no wheel movement still reports the first year and
        // month.
        selectedYear = years[yearIndex];
        selectedMonth = months[monthIndex];
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == yearWheel) {
            // newValue is the wheel's new item index, looked up in the same adapter the wheel
            // shows.
            selectedYear = yearAdapter.getItem(newValue);
        } else if (wheel == monthWheel) {
            selectedMonth = monthAdapter.getItem(newValue);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            if (listener != null) {
                // substring(0, length) returns the whole string, so any value of two or more
                // characters passes through unchanged. Null, empty or one-character values become
                // "". Every entry in years and months has at least two characters.
                String year = (!TextUtils.isEmpty(selectedYear) && selectedYear.length() > 1) ? selectedYear.substring(
                        0, selectedYear.length()) : "";
                String month = (!TextUtils.isEmpty(selectedMonth) && selectedMonth.length() > 1) ? selectedMonth
                        .substring(0, selectedMonth.length()) : "";
                listener.onSelected(year, month);
            }
        }
        // Runs on any click routed here, whether or not a listener is set.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(getContext(), "ipay_oneclickpay_layout_date_view"));
        yearWheel = (WheelView) findViewById(ResourceUtil.getId(getContext(), "v_year"));
        monthWheel = (WheelView) findViewById(ResourceUtil.getId(getContext(), "v_month"));
        submitButton = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_submit"));

        // This dialog listens to both wheels and tells them apart by identity in onChanged.
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);

        submitButton.setOnClickListener(this);

        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);

        yearAdapter = new ArrayWheelAdapter(years);

        if (compact == true) {
            yearWheel.setVisibleItems(3);
        } else {
            yearWheel.setVisibleItems(5);
        }
        yearWheel.setAdapter(yearAdapter);
        // Uses the index from show(year, month) when that call came before the first display.
        yearWheel.setCurrentItem(yearIndex);

        monthAdapter = new ArrayWheelAdapter(months);

        if (compact == true) {
            monthWheel.setVisibleItems(3);
        } else {
            monthWheel.setVisibleItems(5);
        }
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
    }

    public void setOnDateSelectedListener(DateDialog$OnDataSelectedListener listener) {
        this.listener = listener;
    }

    public void show(String year, String month) {

        if (!TextUtils.isEmpty(year)) {
            for (int i = 0; i < years.length; i++) {
                // Substring match, first hit wins: "15" matches "2015" at index 1. A year with no
                // match keeps the previous yearIndex.
                if (years[i].indexOf(year) >= 0) {
                    yearIndex = i;
                    break;
                }
            }
        } else {
            yearIndex = 0;
        }

        if (!TextUtils.isEmpty(month)) {
            for (int i = 0; i < months.length; i++) {
                // "1" matches "01" first, at index 0, not "10" to "12". "11" matches only index
                // 10.
                if (months[i].indexOf(month) >= 0) {
                    monthIndex = i;
                    break;
                }
            }
        } else {
            monthIndex = 0;
        }

        selectedYear = years[yearIndex];
        selectedMonth = months[monthIndex];
        // The wheels are null until onCreate has run; before that, onCreate applies the indices.
        if (yearWheel != null && monthWheel != null) {
            yearWheel.setCurrentItem(yearIndex);
            monthWheel.setCurrentItem(monthIndex);
        }

        // The first display triggers onCreate, which builds the wheels.
        show();
    }
}
