/*
 * Appends a further page of favourite topics to the list FavoriteTopicsActivity already shows and
 * redraws it. canLoadMore is set back to true after both success and error, so another page can be
 * requested after either outcome.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.FavoriteTopicsActivity;

public final class FavoriteTopicsAddCallback implements ResultCallback {

    private final FavoriteTopicsActivity activity;

    public FavoriteTopicsAddCallback(FavoriteTopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        List topics = (List) result;
        activity.topics.addAll(topics);
        activity.canLoadMore = true;
        activity.topicsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(ApiError error) {
        activity.canLoadMore = true;
        activity.handleApiError(error);
    }
}
