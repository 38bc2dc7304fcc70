package adapter;

import java.util.Locale;

/**
 * Values below 1 show in thousands, 0.25 as "250k"; others keep two decimals, 1.5 as "1.50m".
 */
public final class KiloMegaAxisFormatter extends u3.c_2 {

    @Override
    public String a(float value) {
        String result;
        if (value < 1.0) {
            result = String.format(Locale.US, "%1.0fk", value * 1000);
        } else {
            result = String.format(Locale.US, "%1.2fm", value);
        }
        return result;
    }
}
