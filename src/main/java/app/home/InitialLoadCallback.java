package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import com.google.android.play.core.review.ReviewException;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apikit.ResponseError;
import api.ResultCallback;
import appkit.AppContext;
import app.estate.Project;
import playcore.PlayCoreLogger;
import playcore.ServiceConnectionManager;
import ratekit.RateKit;
import ratekit.ReviewFlowListener;
import review.PlayReviewManager;
import review.RequestReviewFlowTask;
import review.ReviewService;
import tasks.CompletionListenerEntry;
import tasks.MainExecutors;
import tasks.PlayTask;
import tasks.TaskExecutor;
import tasks.TaskSource;

/**
 * Handles the first page: it replaces the list, stops the spinner and may ask for an in-app
 * review.
 */
public final class InitialLoadCallback implements ResultCallback {
  public final HomeFragment homeFragment;

  public InitialLoadCallback(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  @Override
  public void onSuccess(Object result) {
    List<Project> projects = (List<Project>) result;

    HomeFragment homeFragment = this.homeFragment;
    // Clears before adding so a refresh replaces the list instead of appending.
    homeFragment.projects.clear();
    homeFragment.projects.addAll(projects);
    homeFragment.recyclerView.getAdapter().notifyDataSetChanged();

    HomeFragment.setLoading(homeFragment, false);

    Context context = homeFragment.getContext();
    FragmentActivity activity = homeFragment.getActivity();
    // A review is only requested when online, not yet rated and past the usage thresholds
    boolean shouldRequestReview;
    if (context != null) {
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) AppContext.getInstance().context
          .getSystemService("connectivity")).getActiveNetworkInfo();
      boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
      // Does not ask again once the "rated current version" flag is set in RateKit preferences.
      if (connected && !context.getSharedPreferences("RateKit", 0)
          .getBoolean("rate_kit_rated_current_version", false)) {
        long minimumAge = TimeUnit.DAYS.toMillis(RateKit.config.daysUntilPrompt);
        // Both thresholds must be met: days since first launch and the launch count.
        shouldRequestReview = new Date().getTime() - RateKit.firstLaunchDate.getTime() >= minimumAge
            && RateKit.launchCount >= RateKit.config.launchesUntilPrompt;
      } else {
        shouldRequestReview = false;
      }
    } else {
      shouldRequestReview = false;
    }

    if (shouldRequestReview && context != null && activity != null) {
      // The flag is written before the review flow starts, so the prompt appears at most once even
      // when the flow fails.
      SharedPreferences.Editor editor = context.getSharedPreferences("RateKit", 0).edit();
      editor.putBoolean("rate_kit_rated_current_version", true);
      editor.apply();

      Context applicationContext = context.getApplicationContext();
      Context reviewContext = applicationContext != null ? applicationContext : context;
      PlayReviewManager reviewManager = new PlayReviewManager(new ReviewService(reviewContext));
      ReviewService service = reviewManager.service;
      PlayCoreLogger logger = ReviewService.logger;
      logger.info("requestInAppReview (%s)", new Object[] {service.packageName});
      ServiceConnectionManager connection = service.connection;
      PlayTask task;
      // When there is no Play Store connection, the task is completed at once with a
      // ReviewException, so the listener still runs.
      if (connection == null) {
        logger.error("Play Store app is either not installed or not the official version");
        ReviewException exception = new ReviewException();
        task = new PlayTask<>();
        synchronized (task.lock) {
          if (task.complete) {
            throw new IllegalStateException("Task is already complete");
          }
          task.complete = true;
          task.exception = exception;
        }
        task.listenerQueue.flush(task);
      } else {
        TaskSource taskSource = new TaskSource();
        connection.execute(new RequestReviewFlowTask(service, taskSource, taskSource), taskSource);
        task = taskSource.task;
      }
      ReviewFlowListener listener = new ReviewFlowListener(activity, reviewManager);
      TaskExecutor executor = MainExecutors.mainThread;
      task.listenerQueue.add(new CompletionListenerEntry(executor, listener));
      // Covers the case where the task finished before the listener was added.
      task.flushIfComplete();
    }
  }

  @Override
  public void onFailure(ResponseError error) {
    error.getMessage();
    HomeFragment homeFragment = this.homeFragment;
    HomeFragment.setLoading(homeFragment, false);
    homeFragment.handleResponseError(error);
  }
}
