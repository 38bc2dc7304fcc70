/*
 * Dialog confirm handler that sends followHdb with the ID of activity.hdb and handles the reply in
 * an inline callback that updates the same activity.
 */
package sg.dorladex.propertydb.ui;

import android.content.DialogInterface;

import api.ApiError;
import api.ResultCallback;
import app.api.ApiClient;

public final class HDBUnfollowClickListener implements DialogInterface.OnClickListener {
    public final HDBDetailActivity activity;

    public HDBUnfollowClickListener(HDBDetailActivity hdbActivity) {
        activity = hdbActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApiClient.getInstance().followHdb(
                activity.hdb.getId(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        // A false reply marks the HDB entry as unfollowed and redraws adapter row
                        // 1, while a true reply changes nothing; a null value throws on unboxing.
                        if (!(Boolean) value) {
                            activity.hdb.unfollow();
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
