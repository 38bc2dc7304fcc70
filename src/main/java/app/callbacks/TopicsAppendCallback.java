package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.TopicsActivity;

/**
 * Appends a further page of topics and sets canLoadMore to true on both success and error.
 */
public final class TopicsAppendCallback implements ResultCallback {
    public final TopicsActivity activity;


    public TopicsAppendCallback(TopicsActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSuccess(Object object) {
        // The result must be a List; any other type throws ClassCastException before the topics
        // change.
        List result = (List) object;

        // Appends rather than replaces, so earlier pages stay visible.
        activity.topics.addAll(result);
        activity.canLoadMore = true;
        // The adapter is notified after the flag is set and the list has grown.
        activity.topicsRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        // Set on error too, so a failed page leaves the flag in the same state as a successful
        // one.
        activity.canLoadMore = true;
        activity.handleApiError(error);
    }
}
