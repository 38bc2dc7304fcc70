/*
 * Appends the next page of nearby projects to HomeFragment's list and refreshes the adapter. Both
 * outcomes set hasMorePages back to true so a later scroll can request again, and errors go to the
 * shared handler.
 */
package app.home;

import java.util.List;

import api.ApiError;
import api.ResultCallback;
import app.estate.Project;

public final class PageLoadCallback implements ResultCallback {
  public final HomeFragment homeFragment;

  public PageLoadCallback(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  @Override
  public void onSuccess(Object result) {
    List<Project> projects = (List<Project>) result;

    homeFragment.projects.addAll(projects);
    homeFragment.hasMorePages = true;
    homeFragment.recyclerView.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onError(ApiError error) {
    homeFragment.hasMorePages = true;
    homeFragment.handleResponseError(error);
  }
}
