package app.home;

import java.util.List;

import app.estate.Notification;

import api.ApiError;
import api.ResultCallback;

/**
 * Appends one more page of notifications; hasMore is set back on both outcomes so that a
 * later scroll can retry.
 */
public final class ListPageCallback implements ResultCallback<List<Notification>> {
  public final NotificationFragment fragment;

  public ListPageCallback(NotificationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(List<Notification> result) {
    fragment.notifications.addAll(result);
    fragment.hasMore = true;
    fragment.recyclerView.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onError(ApiError error) {
    fragment.hasMore = true;
    fragment.handleResponseError(error);
  }
}
