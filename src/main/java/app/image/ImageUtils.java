package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import config.AppConfig;

/**
 * Reads a picked photo into a Bitmap.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** The photo at a content or file URI, or a plain file path; null when it can't be read. */
    public static Bitmap loadBitmap(Uri uri) {
        // A URI with no scheme is read as a file path. decodeFile returns null when the file can't
        // be decoded.
        if (uri.getScheme() == null) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        // try-with-resources closes the stream after decoding, also when decoding throws.
        try (InputStream stream = AppConfig.getInstance().context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
