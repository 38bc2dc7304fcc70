/*
 * Owns at most one broadcast receiver, registered on a context for a fixed IntentFilter. A
 * receiver is present only while the registered flag is set or the listener set is non-empty. Each
 * intent it receives goes through ForwardingReceiver to the subclass's onIntent. Callers change
 * registered or listeners and then call updateRegistration to bring the receiver in line.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;

import service.ServiceCallback;

public abstract class BroadcastRegistration {

    public final HashSet<StateListener<Void>> listeners = new HashSet<>();

    public final ServiceCallback callback;
    public final IntentFilter filter;
    public final Context context;
    public ForwardingReceiver receiver = null;
    public volatile boolean registered = false;

    public BroadcastRegistration(ServiceCallback callback, IntentFilter filter, Context context) {
        this.callback = callback;
        this.filter = filter;
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context only when getApplicationContext returns null.
        this.context = applicationContext != null ? applicationContext : context;
    }

    // Keeps the receiver registered only while it is needed.
    public final void updateRegistration() {
        // A receiver is created only if none exists, so repeated calls do not register twice.
        if ((this.registered || !this.listeners.isEmpty()) && this.receiver == null) {
            this.receiver = new ForwardingReceiver(this);
            this.context.registerReceiver(this.receiver, this.filter);
        }
        if (!this.registered && this.listeners.isEmpty() && this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            // Clearing the field lets a later call register a fresh receiver.
            this.receiver = null;
        }

    }

    public abstract void onIntent(Intent intent);
}
