/*
 * Dialog button handler that opens EmailVerifyActivity from the PublishReplyActivity it holds. The
 * reply screen is not finished, so it stays beneath the verification screen.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import sg.dorladex.propertydb.ui.EmailVerifyActivity;
import sg.dorladex.propertydb.ui.PublishReplyActivity;

public final class PublishReplyEmailVerifyListener implements DialogInterface.OnClickListener {
    public final PublishReplyActivity activity;

    public PublishReplyEmailVerifyListener(PublishReplyActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Explicit intent built on the reply activity as its context.
        Intent intent = new Intent(activity, EmailVerifyActivity.class);
        activity.startActivity(intent);
    }
}
