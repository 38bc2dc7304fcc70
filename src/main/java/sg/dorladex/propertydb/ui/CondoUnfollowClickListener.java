/*
 * Dialog confirm handler that sends followProject with the ID of activity.project and handles the
 * reply in an inline callback that updates the same activity.
 */
package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;

import api.ApiError;
import api.ResultCallback;
import app.api.ApiClient;

public final class CondoUnfollowClickListener implements DialogInterface.OnClickListener {
    public final CondoDetailActivity activity;

    public CondoUnfollowClickListener(CondoDetailActivity condoActivity) {
        activity = condoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiClient.getInstance().followProject(
                activity.project.getId(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        // A false reply marks the project as unfollowed and redraws adapter row 1,
                        // while a true reply changes nothing; a null value throws on unboxing.
                        if (!(Boolean) value) {
                            activity.project.unfollow();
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
