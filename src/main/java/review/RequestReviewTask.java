package review;

import android.os.RemoteException;

import app.config.AppConfig;
import app.service.IReviewService;
import app.service.ServiceTask;
import util.TaskCompleter;

public final class RequestReviewTask extends ServiceTask {

  public final TaskCompleter callback;

  public final ReviewManagerImpl manager;

  public RequestReviewTask(ReviewManagerImpl manager, TaskCompleter listener,
      TaskCompleter callback) {
    super(listener);
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public final void run() {
    TaskCompleter callback = this.callback;
    ReviewManagerImpl manager = this.manager;
    // Requires manager.reviewService to be set; ReviewManagerImpl leaves it null when the service
    // is unavailable.
    try {
      ((IReviewService) manager.reviewService.service)
          .requestReview(manager.packageName, AppConfig.defaults(),
              new InstallCallback(manager, callback));
    } catch (RemoteException e) {
      // A binder failure is logged and passed to callback as an exception, so the result still
      // completes.
      ReviewManagerImpl.LOGGER.error(e, "error requesting in-app review for %s",
          manager.packageName);
      callback.setException(new RuntimeException(e));
    }
  }
}
