package com.fentenix.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Turns an amount in fen into yuan text without trailing zeros (1050 gives "10.5"), followed by
 * suffix.
 */
public final class AmountFormatter {

    public static String format(double fen, String suffix) {
        BigDecimal yuan = new BigDecimal(fen).divide(new BigDecimal(100));
        return new DecimalFormat("0.##").format(yuan) + suffix;
    }

    public static String formatAmount(double fen, String suffix) {
        return format(fen, suffix);
    }
}
