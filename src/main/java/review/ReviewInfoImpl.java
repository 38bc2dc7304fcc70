package review;

import android.app.PendingIntent;

import com.google.android.play.core.review.ReviewInfo;

public final class ReviewInfoImpl extends ReviewInfo {
  public final PendingIntent pendingIntent;
  public final boolean noOp;

  public ReviewInfoImpl(PendingIntent pendingIntent, boolean noOp) {
    // Null is rejected here so equals, hashCode and toString can use pendingIntent without checks.
    if (pendingIntent == null) {
      throw new NullPointerException("Null pendingIntent");
    } else {
      this.pendingIntent = pendingIntent;
      this.noOp = noOp;
    }
  }

  @Override
  public PendingIntent a() {
    return pendingIntent;
  }

  @Override // com.google.android.play.core.review.ReviewInfo
  public boolean b() {
    return noOp;
  }

  @Override
  public boolean equals(Object object) {
    boolean z = false;
    if (object == this) {
      return true;
    }
    // Any ReviewInfo compares equal when a() and b() match, not only this class.
    if (object instanceof ReviewInfo) {
      ReviewInfo reviewInfo = (ReviewInfo) object;
      if (pendingIntent.equals(reviewInfo.a()) && noOp == reviewInfo.b()) {
        z = true;
      }
    }
    return z;
  }

  @Override
  public int hashCode() {
    // 1231 and 1237 are what Boolean.hashCode gives for true and false.
    return ((pendingIntent.hashCode() ^ 1000003) * 1000003)
        ^ (true != noOp ? 1237 : 1231);
  }

  @Override
  public String toString() {
    String intent = pendingIntent.toString();
    boolean z = noOp;
    StringBuilder sb = new StringBuilder(intent.length() + 40);
    sb.append("ReviewInfo{pendingIntent=");
    sb.append(intent);
    sb.append(", isNoOp=");
    sb.append(z);
    sb.append("}");
    return sb.toString();
  }
}
