/*
 * Formats a value with two decimals, rounded, and a dot separator from Locale.US: 3.456 gives
 * "3.46".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

public final class TwoDecimalAxisFormatter extends ValueFormatter {

    @Override
    public final String getFormattedValue(float value) {
        return String.format(Locale.US, "%1.2f", value);
    }
}
