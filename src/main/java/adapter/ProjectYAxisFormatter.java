/*
 * Labels y-axis values with their integer part only, so 7.6 becomes "7".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class ProjectYAxisFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float f) {
        return String.valueOf((int) f);
    }
}
