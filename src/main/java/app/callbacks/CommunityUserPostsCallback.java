/*
 * Loads a user's posts into a CommunityUserActivity from a ListingDto result. The activity's topic
 * and reply lists are each cleared and refilled from the result, and then a single adapter
 * notification redraws the recycler view. On error the failure is logged and then passed to the
 * activity's own handler.
 */
package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import api.ApiError;
import api.ResultCallback;
import app.dto.ListingDto;
import community.Reply;
import sg.dorladex.propertydb.ui.CommunityUserActivity;

public final class CommunityUserPostsCallback implements ResultCallback {
    public final CommunityUserActivity activity;

    public CommunityUserPostsCallback(CommunityUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        ListingDto data = (ListingDto) result;
        // Clearing before adding makes each result a full replacement, so loading twice does not
        // duplicate entries.
        activity.topics.clear();
        activity.topics.addAll(data.getTopics());
        ArrayList<Reply> replies = activity.replies;
        replies.clear();
        replies.addAll(data.getReplies());
        RecyclerView recyclerView = activity.recyclerView;
        // One full-data notification covers both lists; the recycler view must already have an
        // adapter or this call fails.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final void onError(ApiError error) {
        error.log();
        activity.handleApiError(error);
    }
}
