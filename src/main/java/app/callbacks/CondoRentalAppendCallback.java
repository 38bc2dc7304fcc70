/*
 * Adds a page of condo rentals to the end of the activity's items and redraws the list; errors are
 * logged and handed to handleApiError.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.CondoRentalActivity;

public final class CondoRentalAppendCallback implements ResultCallback {
    public final CondoRentalActivity activity;


    public CondoRentalAppendCallback(CondoRentalActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        List result = (List) object;

        activity.items.addAll(result);
        // hasMore is set true on success and on error alike, so the flag is true after any reply.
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
