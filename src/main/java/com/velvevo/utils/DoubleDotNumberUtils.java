package com.velvevo.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Formats an amount with exactly two decimals, e.g. 12.5 -> "12.50". */
public class DoubleDotNumberUtils {

    public static String convert(double value) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds HALF_UP to
        // "2.68".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
