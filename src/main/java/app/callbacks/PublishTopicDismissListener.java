/*
 * Dialog button handler that finishes the PublishTopicActivity it holds; no result is set here
 * before finishing.
 */
package app.callbacks;

import android.content.DialogInterface;

import sg.dorladex.propertydb.ui.PublishTopicActivity;

public final class PublishTopicDismissListener implements DialogInterface.OnClickListener {
    public final PublishTopicActivity activity;

    public PublishTopicDismissListener(PublishTopicActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
