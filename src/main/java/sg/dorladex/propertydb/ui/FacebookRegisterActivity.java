/*
 * Completes a sign-up for a user who arrives with an access token and an email in the intent,
 * asking for a username and an optional photo before posting them as a multipart form. onCreate
 * fills the email field and wires the photo view to askForPhotos and the button to
 * attemptRegister. askForPhotos requests the gallery permission that fits the Android version,
 * then opens a single-image picker whose result goes to FacebookPhotoPickListener. attemptRegister
 * reads avatarHolder.bitmap while building the form and sends it only when it is non-null. The
 * server reply goes to FacebookRegisterCallback, which is given this activity.
 */
package sg.dorladex.propertydb.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.api.ApiClient;
import app.api.FacebookRegisterResponseCallback;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.CancelDialogListener;
import app.callbacks.FacebookPhotoPickListener;
import app.callbacks.FacebookRegisterCallback;
import app.callbacks.OpenAppSettingsListener;
import app.picture.PictureImageLoader;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import session.DeviceInfo;
import sg.dorladex.propertydb.R;

/**
 * Finishes a Facebook sign-up: the user picks a username, confirms the email and may add a photo.
 * The result goes back to AccountActivity like a sign-up's.
 */
public class FacebookRegisterActivity extends BaseErrorHandlerActivity {

    /**
     * Mutable box for the picked photo: the holder field itself is final and only bitmap changes;
     * null means the form carries no avatar part.
     */
    public static final class AvatarHolder {
        public Bitmap bitmap;
    }

    public final AvatarHolder avatarHolder = new AvatarHolder();
    public ProgressBar progressBar;
    public View formView;
    public ImageView profileImageView;
    public EditText emailEdit;
    public EditText usernameEdit;
    public Button signUpButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_register);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        progressBar = findViewById(R.id.register_progress_bar);
        formView = findViewById(R.id.register_form_view);
        profileImageView = findViewById(R.id.profile_image_view);
        emailEdit = findViewById(R.id.email_edit_text);
        usernameEdit = findViewById(R.id.username_edit_text);
        // The email comes from the intent extra and the user may still edit it before it is
        // checked and sent.
        emailEdit.setText(getIntent().getStringExtra("sg.dorladex.propertydb.facebook_email"));

        profileImageView.setOnClickListener(view -> askForPhotos());
        signUpButton = findViewById(R.id.sign_up_button);
        signUpButton.setOnClickListener(view -> attemptRegister());
    }

    /** Checks the fields as RegisterActivity does, then posts them with the photo, if any. */
    public void attemptRegister() {
        // Clears errors from the previous attempt so that only the failures of this attempt are
        // shown.
        emailEdit.setError(null);
        usernameEdit.setError(null);
        String email = emailEdit.getText().toString();
        // Only the username is trimmed; the email is checked and sent exactly as typed.
        String username = usernameEdit.getText().toString().trim();

        // Ends as the last failing field; the email checks run after the username checks, so when
        // both fields fail, focus goes to the email field.
        EditText errorField = null;
        if (TextUtils.isEmpty(username)) {
            usernameEdit.setError(getString(R.string.account_error_username_is_empty));
            errorField = usernameEdit;
        } else if (!RegisterActivity.USERNAME_PATTERN.matcher(username).matches()) {
            usernameEdit.setError(getString(R.string.account_error_invalid_username));
            errorField = usernameEdit;
        }
        if (TextUtils.isEmpty(email)) {
            emailEdit.setError(getString(R.string.account_error_email_is_empty));
            errorField = emailEdit;
        } else if (!RegisterActivity.EMAIL_PATTERN.matcher(email).matches()) {
            emailEdit.setError(getString(R.string.account_error_invalid_email));
            errorField = emailEdit;
        }
        // Returns before the button is disabled, so the user can correct the fields and tap again.
        if (errorField != null) {
            errorField.requestFocus();
            return;
        }

        hideKeyboard();
        // Nothing in this method re-enables the button or hides the progress, so a second tap
        // cannot post again while the request is pending.
        signUpButton.setEnabled(false);
        showProgress(true);
        // The agreement flag is always sent as "true" and the client as "android"; the device id
        // comes from the DeviceInfo singleton.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("access_token", getIntent().getStringExtra("sg.dorladex.propertydb.access_token"))
                .addFormDataPart("email", email)
                .addFormDataPart("username", username)
                .addFormDataPart("agreement", Boolean.toString(true))
                .addFormDataPart("client", "android")
                .addFormDataPart("device_id", DeviceInfo.getInstance().uniqueId);
        if (avatarHolder.bitmap != null) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // The photo is compressed to JPEG at quality 90 in memory, and the whole byte array
            // becomes the request part.
            avatarHolder.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // The part is named "avatar", with the file name avatar.jpg and the JPEG media type
            // taken from ApiClient.
            form.addFormDataPart("avatar", "avatar.jpg", RequestBody.create(ApiClient.Companion.getIMAGE_JPEG(), jpeg.toByteArray()));
        }
        Request request = new Request.Builder()
                .url("https://api.listings.example/api/v1/facebook-auth-register/")
                .post(form.build())
                .build();
        // enqueue runs the call on OkHttp's threads, so this method returns at once and the
        // outcome arrives only through the callback.
        ApiClient.getInstance().client.newCall(request).enqueue(new FacebookRegisterResponseCallback(new FacebookRegisterCallback(this)));
    }

    /** The photo picker opens once the gallery may be read; a refusal offers the app settings. */
    public void askForPhotos() {
        // Android 13 (TIRAMISU) and later grant image access through READ_MEDIA_IMAGES; earlier
        // versions need READ_EXTERNAL_STORAGE.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[] {Manifest.permission.READ_MEDIA_IMAGES}
                : new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
        // onSameThread makes Dexter call the listener back on the thread that called check, here
        // the UI thread, so the picker and the dialog can be created directly.
        Dexter.withActivity(this).withPermissions(permissions).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // Only one permission is requested, so "all granted" means that one permission was
                // granted.
                if (report.areAllPermissionsGranted()) {
                    // One image at a time and no camera tile in the grid; the picked file is
                    // handed to FacebookPhotoPickListener together with this activity.
                    PictureSelector.create(FacebookRegisterActivity.this)
                            .openGallery(SelectMimeType.ofImage())
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .isDisplayCamera(false)
                            .setImageEngine(PictureImageLoader.InstanceHolder.INSTANCE)
                            .forResult(new FacebookPhotoPickListener(FacebookRegisterActivity.this));
                } else {
                    // On refusal the user can go to the app's system settings to grant the
                    // permission, or dismiss the dialog.
                    new AlertDialog.Builder(FacebookRegisterActivity.this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.photo_permission_error)
                            .setPositiveButton(R.string.settings, new OpenAppSettingsListener(FacebookRegisterActivity.this))
                            .setNegativeButton(R.string.cancel, new CancelDialogListener())
                            .show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                // Continues straight to the system prompt without showing any rationale of its
                // own.
                token.continuePermissionRequest();
            }
        }).onSameThread().check();
    }

    /**
     * Swaps the form and the spinner; GONE rather than INVISIBLE, so the hidden view also gives up
     * its space in the layout.
     */
    public final void showProgress(boolean show) {
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity and returns to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
