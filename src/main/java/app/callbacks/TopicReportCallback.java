/*
 * Closes the report screen once a report on a topic has been sent. If sending fails, it hides the
 * progress indicator and lets the activity handle the error, leaving the screen open.
 */
package app.callbacks;

import sg.dorladex.propertydb.ui.CommunityReportActivity;
import api.ApiError;
import api.ResultCallback;

public final class TopicReportCallback implements ResultCallback {
    public final CommunityReportActivity activity;

    public TopicReportCallback(CommunityReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        activity.finish();
    }

    @Override
    public final void onError(ApiError error) {
        activity.showProgress(false);
        activity.handleApiError(error);
    }
}
