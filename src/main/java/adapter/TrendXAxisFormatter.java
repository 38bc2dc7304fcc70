/*
 * Labels x values with their integer part, so 23.0 from the trend chart shows "23".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class TrendXAxisFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float f) {
        return String.valueOf((int) f);
    }
}
