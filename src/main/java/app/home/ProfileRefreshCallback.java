/*
 * Receives the result of the profile fetch started by ProfileFragment's pull-to-refresh. A success
 * stores the returned User in SessionManager; either outcome stops the refresh spinner if it is
 * running, and errors are also logged and passed to the fragment's handleResponseError.
 */
package app.home;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.estate.User;
import session.SessionManager;
import api.ApiError;
import api.ResultCallback;

public final class ProfileRefreshCallback implements ResultCallback {
    public final ProfileFragment fragment;

    public ProfileRefreshCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast assumes getProfile delivers a User; any other type throws ClassCastException
        // here.
        User user = (User) data;
        SessionManager.getInstance().saveUser(user);
        SwipeRefreshLayout swipeRefreshLayout = this.fragment.swipeRefreshLayout;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError(ApiError error) {
        error.log();
        SwipeRefreshLayout swipeRefreshLayout = this.fragment.swipeRefreshLayout;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        this.fragment.handleResponseError(error);
    }
}
