package com.fentenix.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Attaches itself to a card number field and keeps the digits in groups of four, separated by a
 * space ("6222 0200 1234").
 */
public class CardNumberFormatter implements TextWatcher {

    private final EditText editText;
    private boolean formatting;

    public CardNumberFormatter(EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(this);
    }

    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            // The field's digit key listener is one of its filters and would drop the spaces.
            InputFilter[] filters = s.getFilters();
            s.setFilters(new InputFilter[0]);
            s.replace(0, s.length(), grouped);
            s.setFilters(filters);
            editText.setSelection(s.length());
            formatting = false;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
