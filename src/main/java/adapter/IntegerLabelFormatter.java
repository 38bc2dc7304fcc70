/*
 * Prints only the whole part of a value, truncated toward zero, so -2.7 gives "-2".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class IntegerLabelFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
