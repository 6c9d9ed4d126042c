package com.zenvetia.diibear.util;

import java.util.Locale;

/**
 * Amounts as shown after the currency symbol: two decimals, 42.75.
 */
public class MoneyFormatUtil {

    public static String format(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
