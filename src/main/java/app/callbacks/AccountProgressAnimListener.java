/*
 * When an animation ends, shows the account screen's progress bar if built with visible true and
 * sets it to GONE otherwise; its flag has the reverse sense of AccountFormAnimListener's hidden
 * flag.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import sg.dorladex.propertydb.ui.AccountActivity;

public final class AccountProgressAnimListener extends AnimatorListenerAdapter {

    private final AccountActivity account;
    private final boolean visible;

    public AccountProgressAnimListener(AccountActivity account, boolean visible) {
        this.account = account;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        account.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
