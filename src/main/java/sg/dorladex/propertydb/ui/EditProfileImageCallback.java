/*
 * Receives the image picker's result, loads the first picked item as a bitmap into the activity's
 * avatar and redraws the image row; cancelling does nothing.
 */
package sg.dorladex.propertydb.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import app.image.ImageUtils;

public final class EditProfileImageCallback implements OnResultCallbackListener<LocalMedia> {

    public final EditProfileActivity activity;

    public EditProfileImageCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // An empty result leaves the current avatar untouched.
        if (result.size() > 0) {
            LocalMedia localMedia = result.get(0);
            Uri uri = Uri.parse(localMedia.getPath());
            Bitmap bitmap = ImageUtils.loadBitmap(uri);
            // The avatar is overwritten even when loading returns null, but the row is only
            // redrawn for a loaded bitmap.
            activity.avatar = bitmap;
            if (activity.avatar != null) {
                // Refresh the row showing the image.
                activity.recyclerView.getAdapter().notifyItemChanged(0);
            }
        }
    }

    @Override
    public void onCancel() {

    }
}
