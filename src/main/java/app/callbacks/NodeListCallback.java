/*
 * Refreshes NodeActivity's topic list. A successful fetch replaces all topics with the result and
 * redraws the list. Both paths stop the swipe-refresh spinner if it is running, and errors go to
 * handleApiError.
 */
package app.callbacks;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import sg.dorladex.propertydb.ui.NodeActivity;

public final class NodeListCallback implements ResultCallback {

    private final NodeActivity nodeActivity;

    public NodeListCallback(NodeActivity nodeActivity) {
        this.nodeActivity = nodeActivity;
    }

    @Override
    public void onSuccess(Object result) {
        List data = (List) result;
        // Clear, then add, so repeated refreshes do not duplicate topics; an empty result leaves
        // the list empty.
        nodeActivity.topics.clear();
        nodeActivity.topics.addAll(data);
        nodeActivity.recyclerView.getAdapter().notifyDataSetChanged();

        if (nodeActivity.swipeRefresh.isRefreshing()) {
            nodeActivity.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onError(ApiError error) {
        if (nodeActivity.swipeRefresh.isRefreshing()) {
            nodeActivity.swipeRefresh.setRefreshing(false);
        }
        nodeActivity.handleApiError(error);
    }
}
