/*
 * Labels x-axis values by dropping the fraction: 12.8 becomes "12".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class ProjectXAxisFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float f) {
        return String.valueOf((int) f);
    }
}
