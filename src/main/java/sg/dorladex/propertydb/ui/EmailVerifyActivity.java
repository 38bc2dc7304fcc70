/*
 * Runs the email verification screen: on creation it requests a code, shows the session email, and
 * waits for the user to submit the code. Requests and submissions toggle a form and spinner
 * cross-fade through showLoading. A successful first request starts a 60-step resend countdown,
 * driven by a java.util.Timer whose ticks are posted to the UI thread. A local broadcast receiver,
 * registered in onCreate and removed in onDestroy, closes the activity once the session reports
 * the email as verified.
 */
package sg.dorladex.propertydb.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.EmailVerifyListener;
import app.callbacks.EmailVerifyResultListener;

import androidx.appcompat.app.ActionBar;
import session.SessionManager;
import api.ApiError;
import api.ResultCallback;
import broadcast.LocalBroadcastHub;

import sg.dorladex.propertydb.R;

public class EmailVerifyActivity extends BaseErrorHandlerActivity {

    public View formView;
    public ProgressBar progressBar;
    public EditText codeEditText;
    public Button resendButton;

    /**
     * Seconds left before a resend is allowed; it is only changed on the UI thread, by
     * startResendCountdown and the posted timer ticks.
     */
    public int resendCountdown;
    /**
     * Replaced by a fresh Timer on every countdown start, because a cancelled Timer cannot
     * schedule new tasks.
     */
    public Timer timer = new Timer();
    public final AccountChangeReceiver accountReceiver = new AccountChangeReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verify);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        progressBar = findViewById(R.id.email_verify_progress_bar);
        formView = findViewById(R.id.email_verify_form_view);

        TextView titleTextView = findViewById(R.id.email_verify_title_text_view);
        TextView descriptionTextView = findViewById(R.id.email_verify_description_text_view);

        String email = SessionManager.getInstance().user.getEmail();
        // Three lines: the verification text, the address from the session, then the tip.
        String description = String.format("%s\n%s\n%s", getString(R.string.email_verify_description), email, getString(R.string.email_verify_tip));
        descriptionTextView.setText(description);

        codeEditText = findViewById(R.id.verification_code_edit_text);
        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int id, KeyEvent keyEvent) {
                // IME_NULL covers the Enter key from a hardware keyboard, so both it and the Done
                // action submit.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    submitCode(EmailVerifyActivity.this);
                    return true;
                }
                return false;
            }
        });

        resendButton = findViewById(R.id.resend_button);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any old field error before resending; EmailVerifyListener handles the
                // response.
                codeEditText.setError(null);
                showLoading(true);
                ApiClient.getInstance().requestEmailVerifyCode(new EmailVerifyListener(EmailVerifyActivity.this));
            }
        });

        Button verifyButton = findViewById(R.id.verify_button);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCode(EmailVerifyActivity.this);
            }
        });

        // Unlike the resend button, this request uses an inline callback. Success hides the
        // spinner and starts the countdown, while failure hides it and passes the error to
        // handleApiError.
        showLoading(true);
        ApiClient.getInstance().requestEmailVerifyCode(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                showLoading(false);
                startResendCountdown(EmailVerifyActivity.this);
            }

            @Override
            public void onError(ApiError error) {
                showLoading(false);
                handleApiError(error);
            }
        });

        // Listens for account change broadcasts by action name; this pairs with the unregister in
        // onDestroy.
        LocalBroadcastHub.getInstance().registerReceiver(accountReceiver, new IntentFilter("kAccountManagerChangedNotification"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no items are added; the up arrow is handled
        // in onOptionsItemSelected.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHub.getInstance().unregisterReceiver(accountReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the countdown when the screen leaves the foreground: cancel ends the timer thread and
     * purge drops the cancelled task.
     */
    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
        timer.purge();
    }

    /**
     * Cross-fades the form and the spinner: visibility is set at once, alpha is animated to 0 or
     * 1, and visibility is set again when the fade ends.
     */
    public void showLoading(final boolean loading) {
        final int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        formView.setVisibility(loading ? View.GONE : View.VISIBLE);
        formView.animate().setDuration(duration).alpha(loading ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        formView.setVisibility(loading ? View.GONE : View.VISIBLE);
                    }
                });

        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        progressBar.animate().setDuration(duration).alpha(loading ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Tick for the resend countdown. Timer runs it on its own thread, so the body is posted to the
     * UI thread before it touches resendCountdown or the button.
     */
    public final class ResendTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Decrements first. With the first tick at delay 0, 60 becomes 59 at once and
                    // the label counts down each second. About 59 seconds later the value hits 0,
                    // the timer stops and the button is enabled again with its plain label.
                    resendCountdown--;
                    if (resendCountdown <= 0) {
                        timer.cancel();
                        timer.purge();

                        resendButton.setEnabled(true);
                        resendButton.setText(getString(R.string.email_phone_verify_action_resend));
                        resendButton.setTextColor(android.graphics.Color.WHITE);
                    } else {
                        String text = String.format(Locale.getDefault(), "%s (%d)", getString(R.string.email_phone_verify_action_resend), resendCountdown);
                        resendButton.setText(text);
                    }
                }
            });
        }
    }

    /**
     * Disables the resend button, shows resend (60) in the disabled colour, and starts ticks at
     * once and then every 1000 ms.
     */
    public static void startResendCountdown(EmailVerifyActivity activity) {
        activity.resendCountdown = 60;

        activity.resendButton.setEnabled(false);
        String text = String.format(Locale.getDefault(), "%s (%d)", activity.getString(R.string.email_phone_verify_action_resend), activity.resendCountdown);
        activity.resendButton.setText(text);
        activity.resendButton.setTextColor(activity.getResources().getColor(R.color.colorDisabledText));

        activity.timer = new Timer();
        activity.timer.schedule(activity.new ResendTimerTask(), 0, 1000);
    }

    /**
     * The only check is that the trimmed code is not empty. An empty code puts the prompt error on
     * the field and focuses it. Otherwise the keyboard is hidden, the spinner is shown, and
     * EmailVerifyResultListener handles the reply.
     */
    public static void submitCode(EmailVerifyActivity activity) {
        activity.codeEditText.setError(null);

        String code = activity.codeEditText.getText().toString().trim();

        View focusView = null;
        boolean cancel = false;
        if (TextUtils.isEmpty(code)) {
            activity.codeEditText.setError(activity.getString(R.string.email_phone_verify_prompt_code));
            focusView = activity.codeEditText;
            cancel = true;
        }

        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            activity.hideKeyboard();
            activity.showLoading(true);
            ApiClient.getInstance().verifyEmailCode(code, new EmailVerifyResultListener(activity));
        }
    }

    /**
     * Re-reads the session on the UI thread when the account change broadcast arrives, and
     * finishes the activity if the user's email is now verified; otherwise it does nothing.
     */
    public final class AccountChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SessionManager sessionManager = SessionManager.getInstance();
                    if (sessionManager.user.isEmailVerified()) {
                        finish();
                    }
                }
            });
        }
    }
}
