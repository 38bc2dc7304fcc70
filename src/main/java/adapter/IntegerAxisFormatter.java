/*
 * Labels a value as its integer part, cutting decimals toward zero: 3.9 gives "3".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class IntegerAxisFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
