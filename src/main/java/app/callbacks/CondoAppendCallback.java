/*
 * Appends one more page of results to a CondoActivity's items list and redraws its recycler view.
 * Both the success path and the error path set the activity's hasMore flag to true. Errors are
 * logged before being handed to the activity.
 */
package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.CondoActivity;

public final class CondoAppendCallback implements ResultCallback {
    public final CondoActivity activity;

    public CondoAppendCallback(CondoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // A raw List cast, so element types are not checked here; they are only checked when items
        // are later read as a specific type.
        List data = (List) result;
        // Existing items are kept and the new page is added after them.
        activity.items.addAll(data);
        activity.hasMore = true;
        RecyclerView recyclerView = activity.recyclerView;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        // Set on failure just as on success, so both outcomes leave the flag in the same state.
        activity.hasMore = true;
        activity.handleApiError(error);
    }
}
