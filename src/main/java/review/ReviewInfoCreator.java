package review;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.play.core.review.ReviewInfo;

public final class ReviewInfoCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // Read order must match the writer: the PendingIntent first, then an int where non-zero means
    // noOp.
    return new ReviewInfoImpl((PendingIntent)parcel.readParcelable(ReviewInfo.class.getClassLoader()), parcel.readInt() != 0);
  }

  @Override
  public final Object[] newArray(int i) {
    return new ReviewInfo[i];
  }
}
