/*
 * Takes Dexter's multi-permission result for the avatar tap and turns it into one of two outcomes
 * on the owning EditProfileActivity. If the key read permission is held it opens the image picker;
 * otherwise it shows the permission-denied dialog.
 */
package sg.dorladex.propertydb.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public final class StoragePermissionListener implements MultiplePermissionsListener{

    public final AvatarClickListener avatarListener;

    public StoragePermissionListener(AvatarClickListener avatarListener) {
        this.avatarListener = avatarListener;
    }

    /**
     * Continues the request at once, so no rationale is shown before the system prompt.
     */
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        permissionToken.continuePermissionRequest();
    }

    /**
     * The report is not read; one permission is checked directly instead: READ_MEDIA_IMAGES from
     * Android 13 up and READ_EXTERNAL_STORAGE below it. A refused WRITE_EXTERNAL_STORAGE on older
     * levels therefore does not block the picker.
     */
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        EditProfileActivity activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity = avatarListener.adapter.activity;
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                EditProfileActivity.openGallery(activity);
            } else {
                EditProfileActivity.showPermissionDeniedDialog(activity);
            }
        } else {
            activity = avatarListener.adapter.activity;
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                EditProfileActivity.openGallery(activity);
            } else {
                EditProfileActivity.showPermissionDeniedDialog(activity);
            }
        }
    }
}
