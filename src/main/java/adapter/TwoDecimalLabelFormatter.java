package adapter;

import java.util.Locale;

/**
 * Fixed two decimals with a dot: 0.5 gives "0.50".
 */
public final class TwoDecimalLabelFormatter extends u3.c_2 {

    @Override
    public String a(float value) {
        return String.format(Locale.US, "%1.2f", value);
    }
}
