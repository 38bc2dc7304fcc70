/*
 * Picasso request handler that claims "video"-scheme URIs and answers each with a mini thumbnail
 * made from the file at the URI's path.
 */
package app.picture;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public final class VideoRequestHandler extends RequestHandler {
    public final String videoScheme = "video";

    @Override // com.squareup.picasso.RequestHandler
    public final boolean canHandleRequest(Request request) {
        // Only requests whose scheme in request.uri is exactly "video" are claimed.
        return this.videoScheme.equals(request.uri.getScheme());
    }

    @Override // com.squareup.picasso.RequestHandler
    public final RequestHandler.Result load(Request request, int networkPolicy) {
        // For "video:/sdcard/a.mp4" the path is "/sdcard/a.mp4"; an opaque URI such as
        // "video:a.mp4" has a null path.
        String path = request.uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The frame is reported as loaded from disk.
        return new RequestHandler.Result(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND), Picasso.LoadedFrom.DISK);
    }
}
