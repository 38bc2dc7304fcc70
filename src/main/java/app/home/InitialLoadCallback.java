/*
 * Result handler for the first nearby-projects request. It replaces the fragment's list with the
 * returned projects, stops the refresh spinner and may ask for an in-app review. The review needs
 * a context, an active network, no stored rated flag, and enough days since first use and enough
 * launches per RateKitState's criteria. When all of these hold, the flag is written first and the
 * review flow is requested. On error it stops the spinner and passes the error to the fragment's
 * shared handling.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api.ApiError;
import api.ResultCallback;
import config.AppConfig;
import app.estate.Project;
import ratekit.RateKitState;

public final class InitialLoadCallback implements ResultCallback {
  public final HomeFragment homeFragment;

  public InitialLoadCallback(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  @Override
  public void onSuccess(Object result) {
    // The result is cast unchecked to a list of projects.
    List<Project> projects = (List<Project>) result;

    // Clears before adding, so a pull-to-refresh reload starts the list over instead of appending.
    homeFragment.projects.clear();
    homeFragment.projects.addAll(projects);
    homeFragment.recyclerView.getAdapter().notifyDataSetChanged();

    HomeFragment.setLoading(homeFragment, false);

    Context context = homeFragment.getContext();
    FragmentActivity activity = homeFragment.getActivity();
    // A review is only requested when online, not yet rated and past the usage thresholds
    boolean shouldRequestReview;
    if (context != null) {
      // Connectivity is read through AppConfig's context, not the fragment's.
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) AppConfig.getInstance().context
          .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
      if (connected && !context.getSharedPreferences("RateKit", Context.MODE_PRIVATE)
          .getBoolean("rate_kit_rated_current_version", false)) {
        // With 3 days and 5 launches required, first use 4 days ago with 6 launches passes; first
        // use 2 days ago fails whatever the count.
        long minimumAge = TimeUnit.DAYS.toMillis(RateKitState.criteria.daysUntilPrompt);
        shouldRequestReview = new Date().getTime() - RateKitState.firstUseDate.getTime() >= minimumAge
            && RateKitState.useCount >= RateKitState.criteria.launchesUntilPrompt;
      } else {
        shouldRequestReview = false;
      }
    } else {
      shouldRequestReview = false;
    }

    if (shouldRequestReview && context != null && activity != null) {
      // The flag is written before the flow starts, so later loads skip the review even if this
      // request fails.
      SharedPreferences.Editor editor = context.getSharedPreferences("RateKit", Context.MODE_PRIVATE).edit();
      editor.putBoolean("rate_kit_rated_current_version", true);
      editor.apply();

      Context applicationContext = context.getApplicationContext();
      // Falls back to the fragment's context when there is no application context.
      Context reviewContext = applicationContext != null ? applicationContext : context;
      ReviewManager reviewManager = ReviewManagerFactory.create(reviewContext);
      // Without the Play Store the request fails and nothing is shown.
      reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
        // Only a successful request yields the ReviewInfo needed to launch the flow.
        if (task.isSuccessful()) {
          reviewManager.launchReviewFlow(activity, task.getResult());
        }
      });
    }
  }

  @Override
  public void onError(ApiError error) {
    // The spinner stops before the error is routed through handleResponseError.
    HomeFragment.setLoading(homeFragment, false);
    homeFragment.handleResponseError(error);
  }
}
