/*
 * Despite truncating rather than rounding, 4.99 is labelled "4"; only the integer part is printed.
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class RoundedIntAxisFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
