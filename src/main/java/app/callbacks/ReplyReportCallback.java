package app.callbacks;

import sg.dorladex.propertydb.ui.CommunityReportActivity;
import api.ApiError;
import api.ResultCallback;

/**
 * Closes the report screen on success and clears progress on error.
 */
public final class ReplyReportCallback implements ResultCallback {
    public final CommunityReportActivity activity;

    public ReplyReportCallback(CommunityReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        String data = (String) result;
        CommunityReportActivity a = activity;
        a.finish();
    }

    @Override
    public final void onError(ApiError error) {
        CommunityReportActivity a = activity;
        // Only the error path hides progress; success closes the screen.
        a.showProgress(false);
        a.handleApiError(error);
    }
}
