/*
 * Lets the signed-in user edit their email and username in a four-row list and submit them.
 * onCreate copies email, username and phone number from the SessionManager user into fields. The
 * adapter's rows show those fields and write edits straight back into them through text listeners.
 * The submit menu item validates the fields in order; when all pass it shows the spinner and hands
 * avatar, email, username and phone number to ApiClient.saveProfile. Tapping the image row goes
 * through AvatarClickListener and StoragePermissionListener to openGallery or
 * showPermissionDeniedDialog.
 */
package sg.dorladex.propertydb.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.EditProfileCancelListener;
import app.callbacks.EditProfileSaveCallback;
import app.callbacks.SettingsClickListener;
import app.profile.ui.ProfileEditHolder;
import app.profile.ui.ProfileImageHolder;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.language.LanguageConfig;

import util.RecyclerViewHelper;
import holder.EmptyViewHolder;
import app.picture.PictureImageLoader;
import session.SessionManager;

import java.util.regex.Pattern;

import app.estate.User;

import sg.dorladex.propertydb.R;

public class EditProfileActivity extends BaseErrorHandlerActivity {

    /**
     * showLoading swaps these two views; the spinner replaces the list once a save starts.
     */
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    /**
     * Working copies of the form values, seeded from the session in onCreate and overwritten by
     * the row listeners. phoneNumber has no row, so it is sent back unchanged.
     */
    public String email, username, phoneNumber;
    /**
     * Never assigned in this class; while null, the image row draws the session user instead and
     * saveProfile receives null.
     */
    public Bitmap avatar;

    public static final Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$", Pattern.CASE_INSENSITIVE);
    /**
     * Two to sixteen letters, digits or underscores, and CASE_INSENSITIVE lets capitals through.
     * Ab_1 passes, while one character or seventeen fails.
     */
    public static final Pattern usernamePattern = Pattern.compile("^[a-z0-9_]{2,16}$", Pattern.CASE_INSENSITIVE);

    /**
     * With the empty body the back key does not leave this screen; the cancel menu item asks for
     * confirmation instead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_edit_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Checks run in a fixed order and stop at the first failure, so only one error message
        // shows at a time. An empty email is reported before a malformed username.
        if (id == R.id.menu_item_submit) {
            if (TextUtils.isEmpty(email)) {
                showErrorMessage(getString(R.string.account_error_email_is_empty));
            } else if (!emailPattern.matcher(email).matches()) {
                showErrorMessage(getString(R.string.account_error_invalid_email));
            } else if (TextUtils.isEmpty(username)) {
                showErrorMessage(getString(R.string.account_error_username_is_empty));
            } else if (!usernamePattern.matcher(username).matches()) {
                showErrorMessage(getString(R.string.account_error_invalid_username));
            } else {
                // The spinner goes first, so the list is hidden before the request is sent;
                // EditProfileSaveCallback handles the save outcome.
                showLoading(true);
                ApiClient.getInstance().saveProfile(avatar, email, username, phoneNumber, new EditProfileSaveCallback(this));
            }
            return true;
        } else if (id == R.id.menu_item_cancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.profile_confirm_cancel_edit);
            builder.setPositiveButton(R.string.yes, new EditProfileCancelListener(this));
            builder.setNegativeButton(R.string.no, new NoOpClickListener());
            builder.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cross-fades the list and the spinner over the platform short animation time. Each view gets
     * its visibility set at once, fades to alpha 0 or 1, and has that visibility reapplied when
     * the fade ends.
     */
    public void showLoading(final boolean show) {
        final int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        recyclerView.animate().setDuration(duration).alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                });

        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.animate().setDuration(duration).alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        progressBar = findViewById(R.id.edit_profile_progress_bar);

        recyclerView = findViewById(R.id.edit_profile_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHelper.setup(this, recyclerView);
        recyclerView.setAdapter(new EditProfileAdapter());

        // Filled after setAdapter; this is fine because rows read these fields when they are bound
        // during layout, which comes after onCreate returns.
        email = SessionManager.getInstance().user.getEmail();

        username = SessionManager.getInstance().user.getUsername();

        phoneNumber = SessionManager.getInstance().user.getProfile().getPhoneNumber();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Four fixed rows over the activity's fields: the image row, an empty spacer, then the email
     * and username edit rows. Binding reads the current field values and text listeners write
     * edits back, so the fields are what the submit item reads.
     */
    public final class EditProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Captured outer activity, read by AvatarClickListener and StoragePermissionListener to
         * reach the dialogs and the picker.
         */
        public final EditProfileActivity activity = EditProfileActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(EditProfileActivity.this);
            switch (viewType) {
                case 0:
                    return new ProfileImageHolder(inflater, viewGroup);
                case 1:
                    return new ProfileEditHolder(inflater, viewGroup);
                default:
                    return new EmptyViewHolder(inflater, viewGroup);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            switch (getItemViewType(position)) {
                case 0:
                    ProfileImageHolder profileImageHolder = (ProfileImageHolder) viewHolder;
                    // Falls back to the session user's picture until an avatar bitmap has been
                    // set.
                    if (avatar == null) {
                        profileImageHolder.configure(SessionManager.getInstance().user);
                    } else {
                        profileImageHolder.configure(avatar);
                    }
                    // A new click listener is attached on each bind; it starts the permission
                    // check that leads to the gallery.
                    profileImageHolder.itemView.setOnClickListener(new AvatarClickListener(this));
                    break;
                case 1:
                    ProfileEditHolder profileEditHolder = (ProfileEditHolder) viewHolder;
                    // Both edit rows share view type 1, so the position decides which field the
                    // row edits.
                    if (position == 2) {
                        String emailTitle = getString(R.string.account_prompt_email);
                        String emailText = EditProfileActivity.this.email;
                        String emailHint = getString(R.string.profile_prompt_email);
                        profileEditHolder.configure(emailTitle, emailText, emailHint, false);

                        SessionManager sessionManager = SessionManager.getInstance();
                        User user = sessionManager.user;
                        // A locked email is shown greyed and non-focusable and gets no text
                        // listener, so email keeps the session value and is sent unchanged.
                        boolean isEmailLocked = user.getProfile().isEmailLocked();
                        if (isEmailLocked) {
                            profileEditHolder.editText.setFocusable(false);
                            profileEditHolder.editText.setFocusableInTouchMode(false);
                            profileEditHolder.editText.setTextColor(getResources().getColor(R.color.colorDisabledText));
                        } else {
                            profileEditHolder.editText.setFocusable(true);
                            profileEditHolder.editText.setFocusableInTouchMode(true);
                            profileEditHolder.editText.setTextColor(getResources().getColor(R.color.colorAttributeText));
                            // Writes each edit into the activity field that the submit item
                            // validates.
                            profileEditHolder.listener =
                                    new ProfileEditHolder.TextChangeListener() {
                                        @Override
                                        public void onTextChanged(String text) {
                                            EditProfileActivity.this.email = text;
                                        }
                                    };
                        }

                    } else if (position == 3) {
                        String usernameTitle = getString(R.string.account_prompt_username);
                        String usernameText = EditProfileActivity.this.username;
                        String usernameHint = getString(R.string.profile_prompt_username);
                        profileEditHolder.configure(usernameTitle, usernameText, usernameHint, false);
                        profileEditHolder.editText.setFocusable(true);
                        profileEditHolder.editText.setFocusableInTouchMode(true);
                        profileEditHolder.editText.setTextColor(getResources().getColor(R.color.colorAttributeText));
                        profileEditHolder.listener =
                                new ProfileEditHolder.TextChangeListener() {
                                    @Override
                                    public void onTextChanged(String text) {
                                        EditProfileActivity.this.username = text;
                                    }
                                };
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Maps position to view type: 0 to 0, 1 to 2, 2 and 3 to 1, and others to 2. For example,
         * position 1 gets 2 and so becomes an EmptyViewHolder spacer between the image and the
         * email row.
         */
        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return 0;
                case 1:
                    return 2;
                case 2:
                    return 1;
                case 3:
                    return 1;
                default:
                    return 2;
            }
        }

        @Override
        public int getItemCount() {
            return 4;
        }
    }

    /**
     * Opens the picture selector for a single image, with the camera tile hidden, an English UI
     * and PictureImageLoader as the image engine. The chosen result goes to
     * EditProfileImageCallback.
     */
    public static void openGallery(EditProfileActivity activity) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDisplayCamera(false)
                .setImageEngine(PictureImageLoader.InstanceHolder.INSTANCE)
                .setDefaultLanguage(LanguageConfig.ENGLISH)
                .forResult(new EditProfileImageCallback(activity));
    }

    /**
     * Shown when the read permission is refused; SettingsClickListener handles the settings
     * button, and cancel does nothing.
     */
    public static void showPermissionDeniedDialog(EditProfileActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.error);
        builder.setMessage(R.string.photo_permission_error);
        builder.setPositiveButton(R.string.settings, new SettingsClickListener(activity));
        builder.setNegativeButton(R.string.cancel, new NoOpClickListener());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }
}
