/*
 * Appends returned resales to the HDB resale screen's list and redraws it; errors are logged and
 * handed to handleApiError. Both paths set hasMore to true, so it ends true after any reply.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.HDBResaleActivity;

public final class HDBBlockResaleLoadCallback implements ResultCallback {
    public final HDBResaleActivity activity;


    public HDBBlockResaleLoadCallback(HDBResaleActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        List result = (List) object;

        // Nothing is cleared first, so a page delivered twice appears twice.
        activity.resales.addAll(result);
        activity.hasMore = true;
        activity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        activity.hasMore = true;
        activity.handleApiError(error);
    }
}
