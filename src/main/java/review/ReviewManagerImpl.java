package review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import app.mapping.ReviewErrorMapper;
import app.service.ArgsHelper;
import app.service.ServiceCallback;
import app.service.ServiceUtils;

@SuppressLint("RestrictedApi")
public final class ReviewManagerImpl {

  public static final ServiceCallback LOGGER =
      new ServiceCallback("ReviewService", 0);
  public final String packageName;
  public ArgsHelper reviewService;

  public ReviewManagerImpl(Context context) {
    packageName = context.getPackageName();
    // reviewService stays null when ServiceUtils.isAvailable is false; users must check before
    // calling the service.
    if (ServiceUtils.isAvailable(context)) {
      // setPackage limits the bind to that single package rather than any app answering the
      // action.
      Intent intent = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
          .setPackage("com.android.vending");
      reviewService = new ArgsHelper(context, LOGGER,
          "com.google.android.finsky.inappreviewservice.InAppReviewService",
          intent, ReviewErrorMapper.DEFAULT);
    }
  }
}
