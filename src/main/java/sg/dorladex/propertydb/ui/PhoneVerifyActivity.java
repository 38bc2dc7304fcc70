/*
 * Lets the user enter the code sent to a phone number and posts it to the verify endpoint. A
 * resend button, locked by a 60-second countdown, asks for a new code. The form body carries the
 * number, the code and the save_to_profile flag. The response goes to one of two callback pairs
 * depending on that flag. The countdown runs on a java.util.Timer whose ticks are posted to the UI
 * thread, and the timer is cancelled when the screen is destroyed.
 */
package sg.dorladex.propertydb.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.api.ApiClient;
import app.api.PhoneVerifyAccountResponseCallback;
import app.api.PhoneVerifyNumberResponseCallback;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.PhoneVerifyAccountCallback;
import app.callbacks.PhoneVerifyResendCallback;
import app.callbacks.PhoneVerifyNumberCallback;
import okhttp3.FormBody;
import okhttp3.Request;
import sg.dorladex.propertydb.R;

/**
 * Checks the code sent to a phone number, as EmailVerifyActivity does for the email. With
 * save_to_profile the account's phone number is set and the refreshed user is kept.
 */
public class PhoneVerifyActivity extends BaseErrorHandlerActivity {
    public ProgressBar progressBar;
    public View formView;
    public EditText codeEditText;
    public Button resendButton;
    public String phoneNumber;
    public boolean saveToProfile;
    /**
     * Seconds left before Resend is enabled again. It is changed only inside runOnUiThread, so the
     * UI thread alone touches it.
     */
    public int resendCountdown;
    /**
     * Replaced on each countdown start, because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    public Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        phoneNumber = getIntent().getStringExtra("sg.dorladex.propertydb.phone_number");
        // Defaults to false here, unlike PhoneNumberActivity's default of true, so a caller must
        // ask for the number to be saved.
        saveToProfile = getIntent().getBooleanExtra("sg.dorladex.propertydb.save_to_profile", false);
        progressBar = findViewById(R.id.phone_verify_progress_bar);
        formView = findViewById(R.id.phone_verify_form_view);
        TextView descriptionTextView = findViewById(R.id.phone_verify_description_text_view);
        descriptionTextView.setText(String.format("%s\n%s", getString(R.string.phone_verify_description), phoneNumber));
        codeEditText = findViewById(R.id.verification_code_edit_text);
        resendButton = findViewById(R.id.resend_button);
        resendButton.setOnClickListener(view -> {
            codeEditText.setError(null);
            // The form is hidden while the resend request runs. PhoneVerifyResendCallback gets
            // this activity to handle the outcome.
            showProgress(true);
            ApiClient.getInstance().requestPhoneVerifyCode(phoneNumber, new PhoneVerifyResendCallback(this));
        });
        findViewById(R.id.verify_button).setOnClickListener(view -> submitCode());
        // The code was sent just before this screen opened.
        startResendCountdown();
    }

    /**
     * Rejects a blank code after trimming. Otherwise it hides the form and posts phone_number,
     * code and save_to_profile as "true" or "false".
     */
    public void submitCode() {
        codeEditText.setError(null);
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            codeEditText.setError(getString(R.string.email_phone_verify_prompt_code));
            codeEditText.requestFocus();
            return;
        }
        hideKeyboard();
        showProgress(true);
        FormBody form = new FormBody.Builder()
                .add("phone_number", phoneNumber)
                .add("code", code)
                .add("save_to_profile", Boolean.toString(saveToProfile))
                .build();
        Request request = new Request.Builder().url("https://api.homes.example/api/v1/phone-verify/").post(form).build();
        // The flag that was sent also picks the handler, so an account update and a bare number
        // check are each read by their own callback pair.
        ApiClient.getInstance().client.newCall(request).enqueue(saveToProfile
                ? new PhoneVerifyAccountResponseCallback(new PhoneVerifyAccountCallback(this))
                : new PhoneVerifyNumberResponseCallback(new PhoneVerifyNumberCallback(this)));
    }

    /** Keeps Resend disabled for 60 seconds, counting down on the button. */
    public void startResendCountdown() {
        resendCountdown = 60;
        resendButton.setEnabled(false);
        resendButton.setText(String.format(Locale.getDefault(), "%s (%d)", getString(R.string.email_phone_verify_action_resend), resendCountdown));
        // Stops any running countdown first, so two tasks never decrement the same counter.
        timer.cancel();
        timer = new Timer();
        // The first tick comes after one second, then one every second. The button goes "(60)",
        // "(59)" down to "(1)", and on the 60th tick the count reaches 0 and Resend is enabled
        // again.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    resendCountdown--;
                    if (resendCountdown <= 0) {
                        // Inside the lambda this is TimerTask.cancel, so only this countdown task
                        // stops.
                        cancel();
                        resendButton.setEnabled(true);
                        resendButton.setText(R.string.email_phone_verify_action_resend);
                    } else {
                        resendButton.setText(String.format(Locale.getDefault(), "%s (%d)", getString(R.string.email_phone_verify_action_resend), resendCountdown));
                    }
                });
            }
        }, 1000, 1000);
    }

    public void showProgress(boolean show) {
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer's thread so no tick posts updates to views of a destroyed activity.
        timer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
