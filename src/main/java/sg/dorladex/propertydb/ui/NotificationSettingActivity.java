/*
 * Lets the user switch push notification types on and off, then sends the choices back to the
 * server. onCreate shows a spinner and enqueues a GET on ApiClient's shared OkHttp client, whose
 * reply goes through NotificationSettingCallback. It also offers a jump to the system app settings
 * when notifications are turned off for the app. SettingsAdapter shows two switches that write
 * straight into the settings object. saveSettings posts that object as a multipart form when the
 * user leaves by Back or Up.
 */
package sg.dorladex.propertydb.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.NotificationSettingViewHolder;

import app.api.ApiClient;
import app.api.NotificationSettingResponseCallback;
import app.api.NotificationSettingUpdateResponseCallback;
import api.ApiError;
import api.ResultCallback;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.NotificationSettingCallback;
import app.estate.NotificationSettings;
import holder.EmptyViewHolder;
import util.RecyclerViewHelper;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import sg.dorladex.propertydb.Application;
import sg.dorladex.propertydb.R;

public class NotificationSettingActivity extends BaseErrorHandlerActivity {
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public static final int initialIndex = 0;
    /**
     * Starts with a default object, which is never posted: leaving before the fetch completes
     * saves nothing.
     */
    public NotificationSettings settings = new NotificationSettings();
    /**
     * Holds the initial object by reference. saveSettings compares identity, not contents, so any
     * replacement of settings counts as fetched, even one whose values match the defaults.
     */
    private final NotificationSettings unfetched = settings;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        progressBar = findViewById(R.id.notification_setting_progress_bar);

        recyclerView = findViewById(R.id.notification_setting_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewHelper.setup(this, recyclerView);

        // Both rows read settings when bound, so before the fetch they reflect the default
        // object's values.
        recyclerView.setAdapter(new SettingsAdapter());

        // Hides the list behind the progress bar while the settings request runs.
        setLoading(true);
        ApiClient apiClient = ApiClient.getInstance();
        NotificationSettingCallback settingCallback = new NotificationSettingCallback(this);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://api.realty.example/api/v1/push-notifications/");
        Request request = requestBuilder.build();
        OkHttpClient client = apiClient.client;
        // The request is asynchronous: onCreate carries on, and the reply arrives through the
        // callback chain.
        client.newCall(request).enqueue(new NotificationSettingResponseCallback(settingCallback));

        Application application = Application.getInstance();
        // Checks the app-wide notification switch in system settings, which is separate from the
        // per-type toggles on this screen.
        boolean enabled = NotificationManagerCompat.from(application).areNotificationsEnabled();

        if (!enabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(null);
            builder.setMessage(R.string.notification_permission_alert);

            builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI for this app makes the settings action open this app's details
                    // page.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });

            // Cancel only closes the dialog and leaves notifications off.
            builder.setNegativeButton(R.string.cancel, new NoOpClickListener());
            builder.setIcon(android.R.drawable.ic_dialog_alert);

            builder.show();
        }
    }

    public void onBackPressed() {
        // The POST is enqueued before the screen closes and finishes on its own.
        saveSettings();
        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            saveSettings();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cross-fades the list and the progress bar over the platform's short animation time.
     * Visibility is set both before and at the end of each fade, and each call replaces the
     * previous end listener. For loading=true the list goes GONE and fades to alpha 0, while the
     * bar becomes VISIBLE and fades to 1.
     */
    public void setLoading(final boolean loading) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
        recyclerView.animate().setDuration(shortAnimTime).alpha(loading ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator it) {
                recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
            }
        });

        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        progressBar.animate().setDuration(shortAnimTime).alpha(loading ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator it) {
                progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void saveSettings() {
        ApiClient apiClient = ApiClient.getInstance();
        NotificationSettings settings = this.settings;
        // Nothing is sent until settings has been replaced, so leaving while the fetch is pending
        // posts no defaults.
        if (settings == unfetched) {
            return;
        }
        ResultCallback callback = new ResultCallback() {
            public void onSuccess(Object result) {
                // The reply body is not used; success needs no change on screen.
                String response = (String) result;
            }

            public void onError(ApiError error) {
                // Errors are logged and then shown through the shared handler.
                error.log();
                handleApiError(error);
            }
        };

        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        // All five flags are sent as "true" or "false". That includes the three with no switch on
        // this screen, which go back with whatever values settings holds.
        bodyBuilder.addFormDataPart("is_chat_on", Boolean.toString(settings.isChatOn()));
        bodyBuilder.addFormDataPart("is_announcement_on", Boolean.toString(settings.isAnnouncementOn()));
        bodyBuilder.addFormDataPart("is_following_change_on", Boolean.toString(settings.isFollowingChangeOn()));
        bodyBuilder.addFormDataPart("is_new_reply_on", Boolean.toString(settings.isNewReplyOn()));
        bodyBuilder.addFormDataPart("is_new_like_on", Boolean.toString(settings.isNewLikeOn()));

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://api.realty.example/api/v1/push-notifications/");
        // Same URL as the fetch; a POST with the form body carries the choices.
        requestBuilder.method("POST", bodyBuilder.build());
        Request request = requestBuilder.build();
        OkHttpClient client = apiClient.client;
        client.newCall(request).enqueue(new NotificationSettingUpdateResponseCallback(callback));
    }

    public final class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public int getItemCount() {
            // Two fixed rows: row 0 is announcements and row 1 is following changes.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 and 1 give type 0, so with two rows every holder is a
            // NotificationSettingViewHolder; type 1 arises only past position 1.
            if (position != 0 && position != 1) {
                return 1;
            }
            return 0;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(NotificationSettingActivity.this);

            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                holder = new NotificationSettingViewHolder(inflater, parent);
            } else {
                holder = new EmptyViewHolder(inflater, parent);
            }

            return holder;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            int viewType = getItemViewType(position);
            // Set for both rows, since each reports type 0.
            NotificationSettingViewHolder settingsHolder = null;

            if (viewType == 0) {
                settingsHolder = (NotificationSettingViewHolder) holder;
            }

            switch (position) {
                case 0:
                    // The listener is set before the setChecked call below. setChecked fires this
                    // listener, which writes the row's own value back unchanged instead of letting
                    // a stale handler write it to another field.
                    settingsHolder.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            // Changes touch only the in-memory object; they reach the server when
                            // saveSettings runs.
                            settings.setAnnouncementOn(isChecked);
                        }
                    });

                    String title = getString(R.string.notification_setting_announcement);
                    boolean on = settings.isAnnouncementOn();

                    settingsHolder.nameText.setText(title);
                    settingsHolder.notificationSwitch.setChecked(on);
                    break;

                case 1:
                    // This row's own handler is put in place here, so the row-0 listener from
                    // a reused holder cannot react to this row.
                    settingsHolder.notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            settings.setFollowingChangeOn(isChecked);
                        }
                    });

                    title = getString(R.string.notification_setting_following);
                    on = settings.isFollowingChangeOn();

                    settingsHolder.nameText.setText(title);
                    settingsHolder.notificationSwitch.setChecked(on);
                    break;
            }
        }
    }
}
