/*
 * Receives the picture library's selection result for the registration screen. The first chosen
 * item is decoded into a bitmap, stored in the activity's avatar holder and shown in the profile
 * image view. Cancelling the picker changes nothing.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import app.image.ImageUtils;
import sg.dorladex.propertydb.ui.FacebookRegisterActivity;

public final class FacebookPhotoPickListener implements OnResultCallbackListener<LocalMedia> {

    private final FacebookRegisterActivity activity;

    public FacebookPhotoPickListener(FacebookRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Only the first item is used; an empty list leaves the current avatar untouched.
        if (result.size() > 0) {
            Uri uri = Uri.parse(result.get(0).getPath());
            Bitmap bitmap = ImageUtils.loadBitmap(uri);
            // If decoding yields null, neither the holder nor the view is changed.
            if (bitmap != null) {
                activity.avatarHolder.bitmap = bitmap;

                // Display the avatar.
                activity.profileImageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
