/*
 * Dialog button handler that starts EmailVerifyActivity from a PublishTopicActivity. The topic
 * screen is left running, so it stays beneath the verification screen.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;

import sg.dorladex.propertydb.ui.EmailVerifyActivity;
import sg.dorladex.propertydb.ui.PublishTopicActivity;

public final class PublishTopicEmailVerifyListener implements DialogInterface.OnClickListener {
    public final PublishTopicActivity activity;

    public PublishTopicEmailVerifyListener(PublishTopicActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Explicit intent built on the topic activity as its context.
        Intent intent = new Intent(activity, EmailVerifyActivity.class);
        activity.startActivity(intent);
    }
}
