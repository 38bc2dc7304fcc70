package app.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.squareup.picasso.t_2;
import com.squareup.picasso.w_2;
import com.squareup.picasso.x_2;

import java.io.File;

/**
 * Three load routes: content URIs, video paths and plain file paths are each loaded a different
 * way.
 */
public final class PictureImageLoader implements ImageEngine {

    public static final class InstanceHolder {
        /**
         * Created on first access to the holder class, which the JVM initializes exactly once.
         */
        public static final PictureImageLoader INSTANCE = new PictureImageLoader();
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadAlbumCover(Context context, String url, ImageView imageView) {
        // When the context fails this check nothing is loaded and the view is left unchanged.
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // Created on every call, but only the video branch registers it.
            VideoRequestHandler videoRequestHandler = new VideoRequestHandler();
            if (PictureMimeType.isContent(url)) {
                t_2 picasso = t_2.d();
                Uri uri = Uri.parse(url);
                // getClass() here only forces a null check on the shared instance.
                picasso.getClass();
                x_2 creator = new x_2(picasso, uri);
                // Album covers use 180 and CircleCropTransform in all three branches; grid images
                // use 200 and no transform.
                creator.b.a(180, 180);
                creator.a();
                creator.c = true;
                creator.h(new CircleCropTransform());
                creator.f(R.drawable.ps_image_placeholder);
                creator.e(imageView);
                return;
            }
            if (PictureMimeType.isUrlHasVideo(url)) {
                // Each video call builds a new t_2.b_2 from the application context instead of
                // using the shared t_2.d().
                t_2.b_2 builder = new t_2.b_2(context.getApplicationContext());
                builder.a(videoRequestHandler);
                // The "video:" prefix gives the scheme VideoRequestHandler.b matches; for example
                // "/sdcard/a.mp4" becomes "video:/sdcard/a.mp4".
                x_2 creator = builder.b().f(videoRequestHandler.videoScheme + ":" + url);
                creator.b.a(180, 180);
                creator.a();
                creator.c = true;
                creator.h(new CircleCropTransform());
                creator.f(R.drawable.ps_image_placeholder);
                creator.e(imageView);
                return;
            }
            // Anything that is neither a content URI nor a video is taken as a local file path.
            x_2 creator = t_2.d().e(new File(url));
            creator.b.a(180, 180);
            creator.a();
            creator.c = true;
            creator.h(new CircleCropTransform());
            creator.f(R.drawable.ps_image_placeholder);
            creator.e(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadGridImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            VideoRequestHandler videoRequestHandler = new VideoRequestHandler();
            if (PictureMimeType.isContent(url)) {
                t_2 picasso = t_2.d();
                Uri uri = Uri.parse(url);
                picasso.getClass();
                x_2 creator = new x_2(picasso, uri);
                // Same steps as loadAlbumCover, but with 200 instead of 180 and no
                // CircleCropTransform.
                creator.b.a(200, 200);
                creator.a();
                creator.c = true;
                creator.f(R.drawable.ps_image_placeholder);
                creator.e(imageView);
                return;
            }
            if (PictureMimeType.isUrlHasVideo(url)) {
                t_2.b_2 builder = new t_2.b_2(context.getApplicationContext());
                builder.a(videoRequestHandler);
                x_2 creator = builder.b().f(videoRequestHandler.videoScheme + ":" + url);
                creator.b.a(200, 200);
                creator.a();
                creator.c = true;
                creator.f(R.drawable.ps_image_placeholder);
                creator.e(imageView);
                return;
            }
            x_2 creator = t_2.d().e(new File(url));
            creator.b.a(200, 200);
            creator.a();
            creator.c = true;
            creator.f(R.drawable.ps_image_placeholder);
            creator.e(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadImage(Context context, String url, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            VideoRequestHandler videoRequestHandler = new VideoRequestHandler();
            boolean isContent = PictureMimeType.isContent(url);
            String scheme = videoRequestHandler.videoScheme;
            // http URLs share the content-URI route here, and this method sets no size, transform
            // or placeholder.
            if (isContent || PictureMimeType.isHasHttp(url)) {
                t_2 picasso = t_2.d();
                Uri uri = Uri.parse(url);
                picasso.getClass();
                new x_2(picasso, uri).e(imageView);
                return;
            }
            if (PictureMimeType.isUrlHasVideo(url)) {
                t_2.b_2 builder = new t_2.b_2(context.getApplicationContext());
                builder.a(videoRequestHandler);
                builder.b().f(scheme + ":" + url).e(imageView);
                return;
            }
            t_2.d().e(new File(url)).e(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void pauseRequests(Context context) {
        t_2 picasso = t_2.d();
        // A null context throws IllegalArgumentException before any message is posted.
        if (context == null) {
            picasso.getClass();
            throw new IllegalArgumentException("tag == null");
        }
        Handler handler = picasso.d.h;
        // The context is the message object; resumeRequests posts 12 with it, so both calls must
        // get the same context.
        handler.sendMessage(handler.obtainMessage(11, context));
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void resumeRequests(Context context) {
        t_2 picasso = t_2.d();
        if (context == null) {
            picasso.getClass();
            throw new IllegalArgumentException("tag == null");
        }
        Handler handler = picasso.d.h;
        handler.sendMessage(handler.obtainMessage(12, context));
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // A new t_2 is built from the given context on every call, not from the shared
            // t_2.d().
            t_2 picasso = new t_2.b_2(context).b();
            Uri uri = PictureMimeType.isContent(url) ? Uri.parse(url) : Uri.fromFile(new File(url));
            x_2 creator = new x_2(picasso, uri);
            // RGB_565 has no alpha channel and uses two bytes per pixel.
            Bitmap.Config config = Bitmap.Config.RGB_565;
            w_2.a_2 requestBuilder = creator.b;
            if (config == null) {
                requestBuilder.getClass();
                throw new IllegalArgumentException("config == null");
            }
            requestBuilder.h = config;
            // The size is applied only when both values are positive; zero or negative leaves it
            // unset.
            if (width > 0 && height > 0) {
                requestBuilder.a(width, height);
            }
            creator.e(imageView);
        }
    }
}
