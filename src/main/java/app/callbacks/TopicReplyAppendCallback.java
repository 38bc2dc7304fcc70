/*
 * Adds a further page of replies under a topic and redraws the list. canLoadMore ends true on
 * either outcome, and errors are logged before the activity handles them.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.TopicActivity;

public final class TopicReplyAppendCallback implements ResultCallback {
    public final TopicActivity activity;

    public TopicReplyAppendCallback(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        List data = (List) result;
        activity.replies.addAll(data);
        activity.canLoadMore = true;
        activity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        activity.canLoadMore = true;
        activity.handleApiError(error);
    }
}
