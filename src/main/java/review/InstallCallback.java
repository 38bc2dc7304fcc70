package review;

import app.service.BaseServiceCallback;
import app.service.ServiceCallback;
import util.TaskCompleter;

/**
 * Reply callback for the review request; keeps the manager and completer, with its own log tag.
 */
public final class InstallCallback extends BaseServiceCallback {

  public final TaskCompleter callback;
  public final ServiceCallback logger;
  public final ReviewManagerImpl manager;

  public InstallCallback(ReviewManagerImpl manager, TaskCompleter callback) {
    super();
    ServiceCallback logger =
        new ServiceCallback("OnRequestInstallCallback", 0);
    this.manager = manager;
    this.logger = logger;
    this.callback = callback;
  }
}
