/*
 * Handles the reply to a request for a further page of replies. On success the page is added after
 * the rows already in the activity's list and the list view is redrawn. On either outcome the
 * activity's hasMore ends true.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.RepliesActivity;

public final class RepliesAppendCallback implements ResultCallback {
    public final RepliesActivity activity;


    public RepliesAppendCallback(RepliesActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        // The result must be a non-null List, or this cast or addAll fails.
        List result = (List) object;

        activity.replies.addAll(result);
        activity.hasMore = true;
        activity.repliesList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        activity.hasMore = true;
        activity.handleApiError(error);
    }
}
