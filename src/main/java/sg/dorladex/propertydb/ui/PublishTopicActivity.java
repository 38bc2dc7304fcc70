/*
 * Lets a signed-in user write a topic title and body, then posts them as a multipart form to the
 * topics endpoint. Posting is gated: if the session user has no verified email, no verified phone
 * and no active account, a verify banner is shown and submit opens an error dialog instead. While
 * the request runs, showProgress swaps the form for a progress bar. The bar's visibility also
 * serves as the in-flight flag. A receiver registered in onCreate and removed in onDestroy keeps
 * the banner in step with account changes.
 */
package sg.dorladex.propertydb.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClient;
import app.api.PublishTopicSubmitResponseCallback;

import broadcast.LocalBroadcastHub;

import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.CloseDialogListener;
import app.callbacks.KeepDialogListener;
import app.callbacks.PublishTopicDismissListener;
import app.callbacks.PublishTopicEmailVerifyListener;
import app.callbacks.PublishTopicSubmitCallback;

import session.SessionManager;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import sg.dorladex.propertydb.R;

public class PublishTopicActivity extends BaseErrorHandlerActivity {
    public static final int INITIAL_PAGE = 0;

    /**
     * Built with this activity so its updater can reach emailVerifyLayout. It is registered in
     * onCreate and unregistered in onDestroy, so broadcasts after destruction no longer reach this
     * activity's views.
     */
    public final AccountChangeReceiver accountReceiver = new AccountChangeReceiver(this);

    /**
     * Visible while showProgress(true) is in effect; onOptionsItemSelected reads this to drop
     * repeat submit taps.
     */
    public ProgressBar progressBar;
    public EditText titleEdit;
    public EditText contentEdit;

    /**
     * Form container that showProgress(true) hides and showProgress(false) shows again.
     */
    public ViewGroup contentLayout;
    /**
     * Banner holding the verify button; it is shown for an unverified user and re-evaluated by
     * VerifyVisibilityUpdater on each account change.
     */
    public ViewGroup emailVerifyLayout;

    /**
     * The back key is ignored; the cancel menu item with its confirmation dialog is the
     * alternative this screen offers.
     */
    @Override
    public final void onBackPressed() {
        // do nothing
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_topic);

        progressBar = findViewById(R.id.publish_topic_progress_bar);
        contentLayout = findViewById(R.id.publish_topic_layout);
        emailVerifyLayout = findViewById(R.id.email_verify_layout);

        // The banner is shown only when all three checks fail, so one verified channel or an
        // active account is enough to post. This code only ever shows it; hiding it after later
        // changes is left to VerifyVisibilityUpdater.
        if (!SessionManager.getInstance().user.isEmailVerified() &&
                !SessionManager.getInstance().user.isPhoneVerified() &&
                !SessionManager.getInstance().user.isAccountActive()) {
            emailVerifyLayout.setVisibility(View.VISIBLE);
        }

        Button emailVerifyButton = findViewById(R.id.email_verify_button);
        emailVerifyButton.setOnClickListener(v -> startActivity(new Intent(PublishTopicActivity.this, EmailVerifyActivity.class)));

        titleEdit = findViewById(R.id.topic_title_edit_text);
        contentEdit = findViewById(R.id.topic_content_edit_text);

        LocalBroadcastHub hub = LocalBroadcastHub.getInstance();
        // The receiver reacts only to this exact action name, so the sender must broadcast this
        // string through the same hub.
        IntentFilter filter = new IntentFilter("kAccountManagerChangedNotification");
        hub.registerReceiver(accountReceiver, filter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // inflate the submit menu
        getMenuInflater().inflate(R.menu.activity_publish_topic, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastHub.getInstance().unregisterReceiver(accountReceiver);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handles submit and cancel; any other item falls through to super.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_submit) {
            // A tap while the post is being sent is ignored, so it is sent once.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return true;
            }
            // check email status first
            if (!SessionManager.getInstance().user.isEmailVerified() &&
                    !SessionManager.getInstance().user.isPhoneVerified() &&
                    !SessionManager.getInstance().user.isAccountActive()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.error);
                builder.setMessage(R.string.post_error_email_not_verified);
                builder.setPositiveButton(R.string.email_phone_verify_action_verify, new PublishTopicEmailVerifyListener(this));
                builder.setNegativeButton(R.string.cancel, new CloseDialogListener());
                builder.show();
                return true;
            }
            // Hidden before the entry checks, so the keyboard is already down when an error
            // message appears.
            this.hideKeyboard();

            // check entry
            final String title = titleEdit.getText().toString();
            // TextUtils.isEmpty rejects only zero length, so a title made of spaces passes and is
            // sent as typed; the content check below works the same way.
            if (TextUtils.isEmpty(title)) {
                this.showErrorMessage(this.getString(R.string.community_error_empty_title));
                return true;
            }
            String content = contentEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                this.showErrorMessage(this.getString(R.string.community_error_empty_content));
                return true;
            }
            // Progress hides the form until the callback restores it; without the check above, a
            // second tap can send a second post.
            this.showProgress(true);
            ApiClient apiClient = ApiClient.getInstance();
            // Built with this activity, which the response handling then receives.
            PublishTopicSubmitCallback resultCallback = new PublishTopicSubmitCallback(this);
            // multipart form request to the topics endpoint
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            // The topic is posted to the node it was started for.
            bodyBuilder.addFormDataPart("node_id", Integer.toString(getIntent().getIntExtra("sg.dorladex.propertydb.node_id", 1)));
            bodyBuilder.addFormDataPart("title", title);
            bodyBuilder.addFormDataPart("content", content);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://api.service.example/api/v1/topics/");
            requestBuilder.method("POST", bodyBuilder.build());
            Request request = requestBuilder.build();
            OkHttpClient httpClient = apiClient.client;
            // enqueue runs the call on OkHttp's background threads and returns at once, so this
            // method returns true while the form stays hidden behind the progress bar.
            httpClient.newCall(request).enqueue(new PublishTopicSubmitResponseCallback(resultCallback));
            return true;

        } else if (itemId == R.id.menu_item_cancel) {
            // Cancel only asks for confirmation; PublishTopicDismissListener handles yes and
            // KeepDialogListener handles no.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.community_confirm_cancel_publish);
            builder.setPositiveButton(R.string.yes, new PublishTopicDismissListener(this));
            builder.setNegativeButton(R.string.no, new KeepDialogListener());
            builder.show();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    // ------------------------------------------------------------------------
    // Common
    // ------------------------------------------------------------------------

    public final void showProgress(final boolean show) {
        // The fade length is the platform's short animation time.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is set at once and set again when the fade ends, so the form settles as GONE
        // when show is true and VISIBLE when it is false.
        contentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        contentLayout.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                contentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        // The bar fades the opposite way, to alpha 1 for show and 0 otherwise. Its visibility
        // changes immediately rather than after the fade, because onOptionsItemSelected checks it
        // to block a second submit.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

}
