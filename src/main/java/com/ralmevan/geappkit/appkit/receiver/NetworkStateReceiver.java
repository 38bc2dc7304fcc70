/*
 * Receives connectivity broadcasts and forwards each one to NetworkMonitor's listeners. If no
 * monitor instance exists yet, the broadcast is ignored.
 */
package com.ralmevan.geappkit.appkit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.NetworkMonitor;

/**
 * Receives connectivity changes and hands them to NetworkMonitor's listeners.
 */
public final class NetworkStateReceiver extends BroadcastReceiver {
    public static final Object lock = new Object();
    public static NetworkStateReceiver instance;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkMonitor monitor;
        // Only the read of the shared instance happens under the monitor's lock. The listeners are
        // then notified with the lock released.
        synchronized (NetworkMonitor.lock) {
            monitor = NetworkMonitor.instance;
        }
        if (monitor != null) {
            monitor.notifyListeners();
        }
    }
}
