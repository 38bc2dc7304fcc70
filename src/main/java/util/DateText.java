package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date text the community screens show: local time to the minute, e.g. "2024-02-10 16:30";
 * no date gives "".
 */
public final class DateText {
    private DateText() {
    }

    public static String format(Date date) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        // Locale.US keeps ASCII digits.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }
}
