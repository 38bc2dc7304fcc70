/*
 * Prints a value rounded to two decimal places with a dot whatever the device locale: 12.3 gives
 * "12.30".
 */
package adapter;

import java.util.Locale;
import com.github.mikephil.charting.formatter.ValueFormatter;

public final class TwoDecimalLabelFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.US, "%1.2f", value);
    }
}
