package app.picture;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.squareup.picasso.w_2;
import com.squareup.picasso.y_2;

public final class VideoRequestHandler extends y_2 {
    public final String videoScheme = "video";

    @Override // com.squareup.picasso.y_2
    public final boolean b(w_2 request) {
        // Only requests whose scheme in request.c is exactly "video" are claimed.
        return this.videoScheme.equals(request.c.getScheme());
    }

    @Override // com.squareup.picasso.y_2
    public final y_2.a_2 e(w_2 request, int i) {
        String path = request.c.getPath();
        // A null or empty path returns null instead of a result.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new y_2.a_2(ThumbnailUtils.createVideoThumbnail(path, 1));
    }
}
