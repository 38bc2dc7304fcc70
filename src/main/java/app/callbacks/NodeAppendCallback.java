package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.NodeActivity;

/**
 * Appends the next page of topics to the node list.
 */
public final class NodeAppendCallback implements ResultCallback {

    private final NodeActivity activity;

    public NodeAppendCallback(NodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        List topics = (List) result;
        activity.topics.addAll(topics);
        // The canLoadMore flag is set to true again on success and on failure, so another page can be
        // asked for.
        activity.canLoadMore = true;
        activity.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(ApiError error) {
        activity.canLoadMore = true;
        activity.handleApiError(error);
    }
}
