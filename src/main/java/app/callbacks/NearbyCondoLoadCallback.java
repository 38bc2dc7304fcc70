/*
 * Appends a loaded page of nearby condos to the activity's condos list and tells its RecyclerView
 * adapter to redraw. Success and error both set hasMore back to true; errors are also logged and
 * passed to the activity's handler.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.NearbyCondoActivity;

public final class NearbyCondoLoadCallback implements ResultCallback {
    public final NearbyCondoActivity activity;


    public NearbyCondoLoadCallback(NearbyCondoActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        List result = (List) object;

        // Results are appended, so a later page extends the list instead of replacing earlier
        // condos.
        activity.condos.addAll(result);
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
