/*
 * Builds a reply to a community topic and posts it as multipart form data to the topic's replies
 * endpoint. The topic comes in as JSON, and an optional replied id and username come from
 * createReplyIntent. While the account is neither email- nor phone-verified, a banner links to
 * EmailVerifyActivity. A local broadcast on account changes shows or hides that banner again. On
 * submit the code checks, in order: a request already in flight, verification, then empty text.
 * Only then does it show the spinner and enqueue the request.
 */
package sg.dorladex.propertydb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import app.api.ApiClient;
import app.api.PublishReplySubmitResponseCallback;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.CloseDialogListener;
import app.callbacks.KeepDialogListener;
import app.callbacks.PublishReplyEmailVerifyListener;
import app.callbacks.PublishReplySubmitCallback;
import app.json.GsonProvider;
import broadcast.LocalBroadcastHub;
import community.Topic;
import okhttp3.MultipartBody;
import okhttp3.Request;
import session.SessionManager;

import sg.dorladex.propertydb.R;

/**
 * Screen for replying to a topic, or to one of its replies (the text then starts with
 * "@username "). It asks for a verified email or phone first (unlike the topic screen, an active
 * account is not enough).
 */
public class PublishReplyActivity extends BaseErrorHandlerActivity {
    /**
     * Read back in onCreate from the JSON written by createIntent. onCreate reads its title
     * straight away, so the extra must be present.
     */
    public Topic topic;
    /** The reply answered, or 0 for the topic itself. */
    public int repliedId;

    public ProgressBar progressBar;
    public ViewGroup contentLayout;
    public ViewGroup emailVerifyLayout;
    public EditText contentEdit;

    /**
     * Runs on every account-change broadcast and rechecks verification, so the banner disappears
     * once the user verifies on another screen. The view change is posted to the UI thread.
     */
    public final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(() -> emailVerifyLayout.setVisibility(isVerified() ? View.GONE : View.VISIBLE));
        }
    };

    /**
     * Serializes with GsonProvider's Gson, the same one onCreate uses to read the topic back.
     */
    public static Intent createIntent(BaseErrorHandlerActivity context, Topic topic) {
        Intent intent = new Intent(context, PublishReplyActivity.class);
        intent.putExtra("sg.dorladex.propertydb.simple_topic", GsonProvider.gson().toJson(topic, Topic.class));
        return intent;
    }

    /**
     * The username is used only to pre-fill the text, and the replied id becomes the parent_id
     * form field.
     */
    public static Intent createReplyIntent(BaseErrorHandlerActivity context, int repliedId, Topic topic, String username) {
        Intent intent = createIntent(context, topic);
        intent.putExtra("sg.dorladex.propertydb.replied_id", repliedId);
        intent.putExtra("sg.dorladex.propertydb.username", username);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_reply);
        topic = GsonProvider.gson().fromJson(getIntent().getStringExtra("sg.dorladex.propertydb.simple_topic"), Topic.class);
        // Missing means 0, i.e. a reply to the topic itself.
        repliedId = getIntent().getIntExtra("sg.dorladex.propertydb.replied_id", 0);
        setTitle(topic.getTitle());

        progressBar = findViewById(R.id.publish_reply_progress_bar);
        contentLayout = findViewById(R.id.publish_reply_layout);
        emailVerifyLayout = findViewById(R.id.email_verify_layout);
        emailVerifyLayout.setVisibility(isVerified() ? View.GONE : View.VISIBLE);
        findViewById(R.id.email_verify_button).setOnClickListener(v -> startActivity(new Intent(this, EmailVerifyActivity.class)));
        contentEdit = findViewById(R.id.reply_content_edit_text);
        String username = getIntent().getStringExtra("sg.dorladex.propertydb.username");
        if (!TextUtils.isEmpty(username)) {
            contentEdit.setText("@" + username + " ");
            // The cursor is put after the "@username " prefix so typing continues the reply.
            contentEdit.setSelection(contentEdit.length());
        }
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        LocalBroadcastHub.getInstance().registerReceiver(accountReceiver, new IntentFilter("kAccountManagerChangedNotification"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHub.getInstance().unregisterReceiver(accountReceiver);
    }

    /**
     * Reads the session user without a null check, so this screen needs a signed-in user.
     */
    private static boolean isVerified() {
        return SessionManager.getInstance().user.isEmailVerified() || SessionManager.getInstance().user.isPhoneVerified();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_publish_reply, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_submit) {
            // A tap while the reply is being sent is ignored, so it is sent once.
            if (progressBar.getVisibility() == View.VISIBLE) {
                return true;
            }
            if (!isVerified()) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.post_error_email_not_verified)
                        .setPositiveButton(R.string.email_phone_verify_action_verify, new PublishReplyEmailVerifyListener(this))
                        .setNegativeButton(R.string.cancel, new CloseDialogListener())
                        .show();
                return true;
            }
            hideKeyboard();
            String content = contentEdit.getText().toString();
            // Trimming is used only for this check; the text is sent as typed. A reply holding
            // nothing but the "@name " prefix is therefore not empty and will be sent.
            if (TextUtils.isEmpty(content.trim())) {
                showErrorMessage(getString(R.string.community_error_empty_content));
                return true;
            }
            showProgress(true);
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            bodyBuilder.addFormDataPart("content", content);
            // Replies to the topic itself (id 0) send no parent_id at all.
            if (repliedId > 0) {
                bodyBuilder.addFormDataPart("parent_id", Integer.toString(repliedId));
            }
            Request request = new Request.Builder()
                    .url("https://api.homes.example" + String.format(Locale.US, "/api/v1/topic/%d/replies/", topic.getId()))
                    .post(bodyBuilder.build())
                    .build();
            ApiClient.getInstance().client.newCall(request).enqueue(new PublishReplySubmitResponseCallback(new PublishReplySubmitCallback(this)));
            return true;
        } else if (itemId == R.id.menu_item_cancel) {
            // Leaving asks first, and a yes discards the typed text.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.community_confirm_cancel_publish)
                    .setPositiveButton(R.string.yes, (dialog, which) -> finish())
                    .setNegativeButton(R.string.no, new KeepDialogListener())
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Swaps the form and the spinner. The spinner's state is what the submit guard reads.
     */
    public void showProgress(boolean show) {
        contentLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
