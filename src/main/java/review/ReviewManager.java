package review;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

@SuppressLint("RestrictedApi")
public final class ReviewManager {

  /**
   * Main-looper handler, so posted work runs on the UI thread.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final ReviewManagerImpl manager;

  public ReviewManager(ReviewManagerImpl manager) {
    this.manager = manager;
  }
}
