package sg.dorladex.propertydb.ui;

import api.ApiError;
import api.ResultCallback;

/**
 * Handles the follow-state reply for a salesperson: true marks the person as followed and redraws
 * the row at position 1.
 */
public final class SalespersonFollowCallback implements ResultCallback {

    public final SalespersonDetailActivity activity;

    public SalespersonFollowCallback(SalespersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object value) {
        // The value is unboxed, so a null or non-Boolean value throws here.
        if ((Boolean) value) {
            // detail is set here, because the follow button only exists once the detail has
            // loaded. Row 1 is the buttons row.
            activity.detail.markFollowed();
            activity.recyclerView.getAdapter().notifyItemChanged(1);
        }
    }

    @Override
    public void onError(ApiError apiError) {
        activity.handleApiError(apiError);
    }

}
