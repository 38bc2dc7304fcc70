/*
 * Prints y values as whole numbers, truncating: 9.9 shows "9".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class StatYAxisFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float f) {
        return String.valueOf((int) f);
    }
}
