/*
 * Picasso-backed ImageEngine whose load methods first check the request context, then choose a
 * source by URL kind and load it into the ImageView. The kinds are a content URI, a video path or,
 * in the first loadImage only, an http URL; anything else is treated as a local file. Content and
 * file sources use the shared Picasso.get(). Video paths go through one cached Picasso that
 * carries a VideoRequestHandler, which turns the path into a thumbnail. Album covers and grid
 * cells differ only in size and the rounded-corner transform. Pause and resume act on
 * Picasso.get() by context tag.
 */
package app.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public final class PictureImageLoader implements ImageEngine {

    /**
     * INSTANCE is created when InstanceHolder is first used, and JVM class initialization runs
     * that creation once, even across threads.
     */
    public static final class InstanceHolder {
        public static final PictureImageLoader INSTANCE = new PictureImageLoader();
    }

    /** Built on the first video request and kept: every Picasso built keeps its threads running. */
    private Picasso videoPicasso;

    /**
     * Only the first builder passed in is ever built. Later builders, and the VideoRequestHandler
     * each caller adds to them, are dropped, so every video load uses the first registered
     * handler.
     */
    private Picasso video(Picasso.Builder builder) {
        if (videoPicasso == null) {
            videoPicasso = builder.build();
        }
        return videoPicasso;
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadAlbumCover(Context context, String url, ImageView imageView) {
        // When the context check fails, nothing is loaded and the ImageView keeps what it showed
        // before.
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // Created on every call but used only by the video branch.
            VideoRequestHandler videoRequestHandler = new VideoRequestHandler();
            // Content URIs are tested first, then video paths; anything else falls through to the
            // file branch.
            if (PictureMimeType.isContent(url)) {
                Picasso picasso = Picasso.get();
                Uri uri = Uri.parse(url);
                RequestCreator creator = picasso.load(uri);
                // Album covers use 180 and RoundedSquareTransform in all three branches; grid images
                // use 200 and no transform.
                creator.resize(180, 180);
                // centerCrop needs the positive size set by the preceding resize, or Picasso
                // rejects the request when into runs.
                creator.centerCrop();
                // Shows the image at once instead of the fade-in from the placeholder.
                creator.noFade();
                // Runs after resize and centerCrop, so the transform receives the cropped bitmap,
                // and its key becomes part of the cache key.
                creator.transform(new RoundedSquareTransform());
                creator.placeholder(R.drawable.ps_image_placeholder);
                creator.into(imageView);
                return;
            }
            if (PictureMimeType.isUrlHasVideo(url)) {
                // Video calls share one Picasso, built from the application context instead of
                // using the shared Picasso.get().
                Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
                builder.addRequestHandler(videoRequestHandler);
                // The "video:" prefix gives the scheme VideoRequestHandler.canHandleRequest matches; for example
                // "/sdcard/a.mp4" becomes "video:/sdcard/a.mp4".
                RequestCreator creator = video(builder).load(videoRequestHandler.videoScheme + ":" + url);
                creator.resize(180, 180);
                creator.centerCrop();
                creator.noFade();
                creator.transform(new RoundedSquareTransform());
                creator.placeholder(R.drawable.ps_image_placeholder);
                creator.into(imageView);
                return;
            }
            // Any other URL is taken as a local path; for example "/sdcard/b.jpg" becomes new
            // File("/sdcard/b.jpg").
            RequestCreator creator = Picasso.get().load(new File(url));
            creator.resize(180, 180);
            creator.centerCrop();
            creator.noFade();
            creator.transform(new RoundedSquareTransform());
            creator.placeholder(R.drawable.ps_image_placeholder);
            creator.into(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadGridImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            VideoRequestHandler videoRequestHandler = new VideoRequestHandler();
            if (PictureMimeType.isContent(url)) {
                Picasso picasso = Picasso.get();
                Uri uri = Uri.parse(url);
                RequestCreator creator = picasso.load(uri);
                // Same steps as loadAlbumCover, but with 200 instead of 180 and no
                // RoundedSquareTransform.
                creator.resize(200, 200);
                creator.centerCrop();
                creator.noFade();
                creator.placeholder(R.drawable.ps_image_placeholder);
                creator.into(imageView);
                return;
            }
            if (PictureMimeType.isUrlHasVideo(url)) {
                Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
                builder.addRequestHandler(videoRequestHandler);
                RequestCreator creator = video(builder).load(videoRequestHandler.videoScheme + ":" + url);
                creator.resize(200, 200);
                creator.centerCrop();
                creator.noFade();
                creator.placeholder(R.drawable.ps_image_placeholder);
                creator.into(imageView);
                return;
            }
            RequestCreator creator = Picasso.get().load(new File(url));
            creator.resize(200, 200);
            creator.centerCrop();
            creator.noFade();
            creator.placeholder(R.drawable.ps_image_placeholder);
            creator.into(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            VideoRequestHandler videoRequestHandler = new VideoRequestHandler();
            // Unlike the other load methods, this one also parses http URLs and applies no size,
            // crop or placeholder.
            boolean isContent = PictureMimeType.isContent(url);
            String scheme = videoRequestHandler.videoScheme;
            if (isContent || PictureMimeType.isHasHttp(url)) {
                Picasso picasso = Picasso.get();
                Uri uri = Uri.parse(url);
                picasso.load(uri).into(imageView);
                return;
            }
            if (PictureMimeType.isUrlHasVideo(url)) {
                Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
                builder.addRequestHandler(videoRequestHandler);
                // The scheme read above gives the same "video:" prefix as the other methods.
                video(builder).load(scheme + ":" + url).into(imageView);
                return;
            }
            Picasso.get().load(new File(url)).into(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void pauseRequests(Context context) {
        // Pauses requests on Picasso.get() tagged with this context; the cached video Picasso is a
        // separate instance.
        Picasso picasso = Picasso.get();
        // A null context throws IllegalArgumentException. The context is the tag; resumeRequests
        // must get the same context.
        picasso.pauseTag(context);
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void resumeRequests(Context context) {
        Picasso picasso = Picasso.get();
        picasso.resumeTag(context);
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // Rather than a Picasso built from the given context on every call, the shared
            // Picasso.get().
            Picasso picasso = Picasso.get();
            Uri uri = PictureMimeType.isContent(url) ? Uri.parse(url) : Uri.fromFile(new File(url));
            RequestCreator creator = picasso.load(uri);
            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha; a 1000 by
            // 1000 image takes about 2 MB instead of 4 MB.
            Bitmap.Config config = Bitmap.Config.RGB_565;
            creator.config(config);
            // Both sides must be positive; with a width of 0 the image loads at its decoded size.
            if (width > 0 && height > 0) {
                creator.resize(width, height);
            }
            creator.into(imageView);
        }
    }
}
