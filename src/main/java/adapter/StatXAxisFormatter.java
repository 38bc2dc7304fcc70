/*
 * Prints x values as whole numbers, truncating: 5.5 shows "5".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class StatXAxisFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float f) {
        return String.valueOf((int) f);
    }
}
