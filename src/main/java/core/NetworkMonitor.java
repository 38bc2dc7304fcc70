/*
 * Tells a set of listeners whether the device is online. Each notifyListeners call asks
 * ConnectivityManager for the active network once, then calls onNetworkAvailable or onNetworkLost
 * on every listener to match. The set is copy-on-write, so a listener may add or remove itself
 * during a call, and a listener added twice is told once.
 */
package core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners told when the network comes and goes; NetworkStateReceiver tells them.
 */
public final class NetworkMonitor {
    public static final Object lock = new Object();
    public static NetworkMonitor instance;

    public final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Context context;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    /** Tells every listener whether the device is connected now. */
    public void notifyListeners() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Having no active network at all counts as lost.
        boolean connected = network != null && network.isConnected();
        for (Listener listener : listeners) {
            if (connected) {
                listener.onNetworkAvailable();
            } else {
                listener.onNetworkLost();
            }
        }
    }

    public interface Listener {
        void onNetworkAvailable();

        void onNetworkLost();
    }
}
