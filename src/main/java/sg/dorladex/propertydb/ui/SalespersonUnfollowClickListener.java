package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;

import api.ApiError;
import api.ResultCallback;
import app.api.ApiClient;

/**
 * Dialog confirm handler that sends the follow request using the ID from activity.detail.
 */
public final class SalespersonUnfollowClickListener implements DialogInterface.OnClickListener {
    public final SalespersonDetailActivity activity;

    public SalespersonUnfollowClickListener(SalespersonDetailActivity salespersonActivity) {
        activity = salespersonActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs only when the unfollow is confirmed. detail is loaded, since the dialog comes from
        // the bound buttons row.
        ApiClient.getInstance().followSalesperson(
                activity.detail.getId(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        // A false reply marks the person as unfollowed, and the row at position 1
                        // is redrawn.
                        if (!(Boolean) value) {
                            activity.detail.markUnfollowed();
                            activity.recyclerView.getAdapter().notifyItemChanged(1);
                        }
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        activity.handleApiError(apiError);
                    }
                }
        );
    }
}
