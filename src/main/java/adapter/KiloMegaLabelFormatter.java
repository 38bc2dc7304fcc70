/*
 * Formats a value in millions as thousands when below 1 (0.4 gives "400k") or as millions with two
 * decimals (2.5 gives "2.50m"). Locale.US keeps the dot separator.
 */
package adapter;

import java.util.Locale;
import com.github.mikephil.charting.formatter.ValueFormatter;

public final class KiloMegaLabelFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        String result;
        if (value < 1.0) {
            result = String.format(Locale.US, "%1.0fk", value * 1000);
        } else {
            result = String.format(Locale.US, "%1.2fm", value);
        }
        return result;
    }
}
