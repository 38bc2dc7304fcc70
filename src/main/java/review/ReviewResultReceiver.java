package review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import util.TaskCompleter;

public final class ReviewResultReceiver extends ResultReceiver {
  public final TaskCompleter callback;

  public ReviewResultReceiver(Handler handler, TaskCompleter callback) {
    super(handler);
    this.callback = callback;
  }

  @Override
  public final void onReceiveResult(int i, Bundle bundle) {
    callback.complete(null);
  }
}
