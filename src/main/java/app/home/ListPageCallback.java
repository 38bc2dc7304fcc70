package app.home;

import java.util.List;

import apikit.ResponseError;
import api.ResultCallback;

/**
 * Appends one more page of notifications; hasMorePages is set back on both outcomes so that a
 * later scroll can retry.
 */
public final class ListPageCallback implements ResultCallback {
  public final NotificationFragment fragment;

  public ListPageCallback(NotificationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(Object result) {
    List notifications = (List) result;

    NotificationFragment fragment = this.fragment;
    fragment.notifications.addAll(notifications);
    fragment.hasMorePages = true;
    fragment.recyclerView.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onFailure(ResponseError error) {
    error.getMessage();
    NotificationFragment fragment = this.fragment;
    fragment.hasMorePages = true;
    fragment.handleResponseError(error);
  }
}
