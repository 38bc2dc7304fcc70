/*
 * Labels y values with their integer part only, so 0.56 shows "0".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class TrendYAxisFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float f) {
        return String.valueOf((int) f);
    }
}
