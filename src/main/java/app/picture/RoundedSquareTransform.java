/*
 * Picasso transformation that crops a bitmap to its centered square and redraws it with corners of
 * radius 8. It recycles the inputs once they are no longer needed.
 */
package app.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public final class RoundedSquareTransform implements Transformation {
    @Override // com.squareup.picasso.Transformation
    public final Bitmap transform(Bitmap source) {
        // For a 300 by 200 source, size is 200 and the crop starts at x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        // Crop the centered square, then draw it with rounded corners.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when nothing is cut off, so recycling it then
        // would destroy the bitmap the shader still draws.
        if (squared != source) {
            source.recycle();
        }
        Bitmap output = Bitmap.createBitmap(size, size, source.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        paint.setShader(new BitmapShader(squared, tileMode, tileMode));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, size, size), 8.0f, 8.0f, paint);
        squared.recycle();
        return output;
    }

    @Override // com.squareup.picasso.Transformation
    public final String key() {
        // A constant key, so Picasso treats every use of this transform as the same one when it
        // caches results.
        return "rounded-square";
    }
}
