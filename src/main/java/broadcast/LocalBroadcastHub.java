/*
 * Sends and receives in-process broadcasts through LocalBroadcastManager, taking the Context from
 * AppConfig instead of from callers. A single static instance is created eagerly, and each method
 * looks up the manager again on every call. AppConfig's context must therefore be set before any
 * method runs.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import config.AppConfig;

/**
 * In-process broadcasts (account and search-history changes) through the application's
 * LocalBroadcastManager, so that callers need no Context.
 */
public final class LocalBroadcastHub {
    private static final LocalBroadcastHub INSTANCE = new LocalBroadcastHub();

    public static LocalBroadcastHub getInstance() {
        return INSTANCE;
    }

    /**
     * LocalBroadcastManager.getInstance returns the same manager for the same application on each
     * call, so lookups here need no caching.
     */
    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(AppConfig.getInstance().context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager().registerReceiver(receiver, filter);
    }

    /**
     * Needs the same receiver object that was registered, or nothing is removed.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager().unregisterReceiver(receiver);
    }

    public void sendBroadcast(Intent intent) {
        manager().sendBroadcast(intent);
    }
}
