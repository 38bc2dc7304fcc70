/*
 * Closes the report screen once a report on a reply has been sent. On failure it hides the
 * progress indicator and leaves the screen open while the activity handles the error, which is not
 * logged here.
 */
package app.callbacks;

import sg.dorladex.propertydb.ui.CommunityReportActivity;
import api.ApiError;
import api.ResultCallback;

public final class ReplyReportCallback implements ResultCallback {
    public final CommunityReportActivity activity;

    public ReplyReportCallback(CommunityReportActivity activity) {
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
