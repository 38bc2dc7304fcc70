/*
 * Runs on the UI thread for each account-change broadcast and sets the publish screen's verify
 * banner. The banner is shown when the user lacks a verified email, a verified phone and an active
 * account, and hidden otherwise.
 */
package sg.dorladex.propertydb.ui;

import android.view.View;

import session.SessionManager;

public final class VerifyVisibilityUpdater implements Runnable {
	public final AccountChangeReceiver receiver;

	public VerifyVisibilityUpdater(AccountChangeReceiver accountChangeReceiver) {
		receiver = accountChangeReceiver;
	}

	@Override
	public final void run() {
		if (!SessionManager.getInstance().user.isEmailVerified() && !SessionManager.getInstance().user.isPhoneVerified() && !SessionManager.getInstance().user.isAccountActive()) {
			receiver.activity.emailVerifyLayout.setVisibility(View.VISIBLE);
		} else {
			receiver.activity.emailVerifyLayout.setVisibility(View.GONE);
		}
	}
}
