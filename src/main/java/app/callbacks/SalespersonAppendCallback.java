/*
 * Adds a further page of salespersons below those already shown and redraws the list. The
 * activity's hasMore ends true whether the page loads or fails, and failures are logged before the
 * activity handles them.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.SalespersonActivity;

public final class SalespersonAppendCallback implements ResultCallback {
    public final SalespersonActivity activity;


    public SalespersonAppendCallback(SalespersonActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        // The result must be a non-null List, or this cast or addAll fails.
        List result = (List) object;

        activity.salespersons.addAll(result);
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
