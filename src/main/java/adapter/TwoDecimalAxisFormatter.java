package adapter;

import java.util.Locale;

/**
 * Locale.US keeps the dot as decimal mark; 3.456 gives "3.46".
 */
public final class TwoDecimalAxisFormatter extends u3.c_2 {

    @Override
    public final String a(float value) {
        return String.format(Locale.US, "%1.2f", value);
    }
}
