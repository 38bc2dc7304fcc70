/*
 * Labels a value given in millions. Below 1 it shows thousands with no decimals, so 0.85 gives
 * "850k"; from 1 up it shows two decimals, so 1.234 gives "1.23m".
 */
package adapter;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

public final class KiloMegaAxisFormatter extends ValueFormatter {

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
