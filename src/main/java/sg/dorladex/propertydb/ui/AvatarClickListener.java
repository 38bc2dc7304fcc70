/*
 * Starts the photo permission check when the profile image row is tapped. It wraps itself in a
 * StoragePermissionListener and asks Dexter, through the adapter's activity, for the permission
 * pair that fits the running Android level. The grant decision is left to that listener.
 */
package sg.dorladex.propertydb.ui;

import android.Manifest;
import android.os.Build;
import android.view.View;

import com.karumi.dexter.Dexter;

public final class AvatarClickListener implements View.OnClickListener{

    /**
     * Holds the activity reference; the permission listener reaches the activity through this
     * field.
     */
    public final EditProfileActivity.EditProfileAdapter adapter;

    public AvatarClickListener(EditProfileActivity.EditProfileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        StoragePermissionListener listener = new StoragePermissionListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(adapter.activity)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
                    .withListener(listener)
                    .onSameThread()
                    .check();
        } else {
            Dexter.withActivity(adapter.activity)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(listener)
                    .onSameThread()
                    .check();
        }
    }
}
