/*
 * Receives the account-change broadcast and passes the verify-banner refresh to the activity's UI
 * thread, since views may only be changed there.
 */
package sg.dorladex.propertydb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AccountChangeReceiver extends BroadcastReceiver {
	public final PublishTopicActivity activity;

	public AccountChangeReceiver(PublishTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.runOnUiThread(new VerifyVisibilityUpdater(this));
	}
}
