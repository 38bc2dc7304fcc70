/*
 * Shows the integer part of a value, truncated toward zero: 15.7 gives "15".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class WholeNumberAxisFormatter extends ValueFormatter {

    @Override
    public final String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
