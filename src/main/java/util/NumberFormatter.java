package util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number text as the screens show it: digits grouped by thousands with at most two decimals, e.g.
 * 1234567.5 as "1,234,567.5"; and the reverse step for typed numbers, keeping only the digits.
 */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String format(double value) {
        // US symbols give comma grouping and a dot for decimals on any device locale. Rounding is
        // half-even, so 0.125 gives "0.12".
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** "1,200 sqft" gives "1200"; text without digits gives "". */
    public static String digitsOnly(String text) {
        // Signs and the decimal point are removed too: "-1.5" gives "15".
        return text.replaceAll("[^0-9]", "");
    }
}
