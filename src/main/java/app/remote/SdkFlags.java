package app.remote;

import android.os.Build;

/**
 * The value is fixed once, at class load, from the running SDK level.
 */
public final class SdkFlags {
    // PendingIntent.FLAG_MUTABLE on API 31 and later.
    public static final int PENDING_INTENT_FLAGS = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}
