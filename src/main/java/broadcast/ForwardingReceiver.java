/*
 * BroadcastReceiver that ignores the context argument and hands each received intent to its owning
 * BroadcastRegistration's onIntent.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ForwardingReceiver extends BroadcastReceiver {
    public final BroadcastRegistration registration;

    public ForwardingReceiver(BroadcastRegistration registration) {
        super();
        this.registration = registration;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        registration.onIntent(intent);
    }
}
