/*
 * Labels a point with its whole part only, so a value of 8.2 shows "8".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class WholeNumberLabelFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
