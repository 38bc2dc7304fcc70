/*
 * Stores the loaded CommunityUser on the user screen, passes that user's id to
 * CurrentUser.setUserId, and calls invalidateOptionsMenu so the menu is rebuilt with the new data.
 * Errors are ignored: nothing is logged and the screen is left unchanged.
 */
package app.callbacks;

import api.ApiError;
import api.ResultCallback;
import account.CurrentUser;
import community.CommunityUser;
import sg.dorladex.propertydb.ui.CommunityUserActivity;

public final class CommunityUserInfoByUsernameCallback implements ResultCallback {
    public final CommunityUserActivity activity;

    public CommunityUserInfoByUsernameCallback(CommunityUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        CommunityUser data = (CommunityUser) result;
        activity.communityUser = data;
        CurrentUser.getInstance();
        int userId = activity.communityUser.getId();
        CurrentUser.setUserId(userId);
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onError(ApiError error) {
        // Do nothing
    }
}
