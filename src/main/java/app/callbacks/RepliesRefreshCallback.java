/*
 * Replaces the activity's replies with a freshly loaded first page and redraws the list. The
 * pull-to-refresh spinner is stopped whether the load succeeds or fails, and errors are logged and
 * handed to the activity.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.RepliesActivity;

public final class RepliesRefreshCallback implements ResultCallback {
    public final RepliesActivity activity;


    public RepliesRefreshCallback(RepliesActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        List result = (List) object;

        // Clearing and then refilling changes the contents of the existing list in place instead
        // of assigning a new list to the field.
        activity.replies.clear();
        activity.replies.addAll(result);
        activity.repliesList.getAdapter().notifyDataSetChanged();

        // Runs after the list is updated, so the spinner goes away only once the new rows are in
        // place.
        if (activity.swipeRefresh.isRefreshing()) {
            activity.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final void onError(ApiError error) {
        error.log();

        if (activity.swipeRefresh.isRefreshing()) {
            activity.swipeRefresh.setRefreshing(false);
        }

        activity.handleApiError(error);
    }
}
