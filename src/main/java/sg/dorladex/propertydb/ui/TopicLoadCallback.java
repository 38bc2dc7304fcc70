/*
 * Receives the loaded topic for TopicActivity: on success it stores the detail, redraws adapter
 * row 0 where the detail is shown, and refreshes the options menu for a logged-in session; errors
 * go to handleApiError.
 */
package sg.dorladex.propertydb.ui;

import api.ApiError;
import api.ResultCallback;

import community.TopicDetail;

import session.SessionManager;

public final class TopicLoadCallback implements ResultCallback<TopicDetail> {
    public final TopicActivity activity;

    public TopicLoadCallback(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TopicDetail result) {
        // Stored before the redraw so that the row bound at position 0 reads the new detail.
        activity.topicDetail = result;

        activity.recyclerView.getAdapter().notifyItemRangeChanged(0, 1);

        // The menu is rebuilt only when a session exists; otherwise it is left as it was.
        if (SessionManager.getInstance().isLoggedIn()) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onError(ApiError error) {
        activity.handleApiError(error);
    }
}
