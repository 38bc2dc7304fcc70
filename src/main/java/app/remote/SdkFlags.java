/*
 * Chooses PendingIntent flags once, at class load, from the device API level; below 31 no flag is
 * set.
 */
package app.remote;

import android.app.PendingIntent;
import android.os.Build;

public final class SdkFlags {
    // PendingIntent.FLAG_MUTABLE on API 31 and later.
    public static final int PENDING_INTENT_FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
}
