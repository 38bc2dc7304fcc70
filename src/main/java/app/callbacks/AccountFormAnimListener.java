/*
 * When an animation ends, sets the account screen's form view to GONE if built with hidden true
 * and VISIBLE otherwise, so the form's visibility only changes after the animation has finished.
 */
package app.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import sg.dorladex.propertydb.ui.AccountActivity;

public final class AccountFormAnimListener extends AnimatorListenerAdapter {

    private final AccountActivity account;
    private final boolean hidden;

    public AccountFormAnimListener(AccountActivity account, boolean hidden) {
        this.account = account;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        account.formView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

}
