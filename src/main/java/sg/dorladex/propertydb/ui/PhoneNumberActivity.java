/*
 * Collects a phone number, checks that it is not blank, and asks the server to send a code to it,
 * showing a spinner in place of the form meanwhile. PhoneNumberCallback receives the outcome with
 * the typed number. A RESULT_OK coming back under request code 0 is passed on unchanged to this
 * screen's caller, and this screen closes.
 */
package sg.dorladex.propertydb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import app.api.ApiClient;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.PhoneNumberCallback;
import sg.dorladex.propertydb.R;

/**
 * Asks for a phone number and has a code sent to it; PhoneVerifyActivity then checks the code. Its
 * result (the verified number) is handed on to whoever started this screen.
 */
public class PhoneNumberActivity extends BaseErrorHandlerActivity {
    public ProgressBar progressBar;
    public View formView;
    public EditText phoneNumberEdit;
    /** Whether the verified number becomes the account's phone number. */
    public boolean saveToProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Defaults to true when the caller passes no extra, so by default the number is saved to
        // the account.
        saveToProfile = getIntent().getBooleanExtra("sg.dorladex.propertydb.save_to_profile", true);
        progressBar = findViewById(R.id.phone_number_progress_bar);
        formView = findViewById(R.id.phone_number_form_view);
        phoneNumberEdit = findViewById(R.id.phone_number_edit_text);
        findViewById(R.id.send_code_button).setOnClickListener(view -> requestCode());
    }

    /**
     * The input is trimmed first, so a number of only spaces counts as empty and shows the prompt
     * instead of sending a request.
     */
    public void requestCode() {
        phoneNumberEdit.setError(null);
        String phoneNumber = phoneNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumberEdit.setError(getString(R.string.phone_verify_prompt_number));
            phoneNumberEdit.requestFocus();
            return;
        }
        hideKeyboard();
        // Hiding the form while the request runs keeps the send button from being pressed a second
        // time.
        showProgress(true);
        ApiClient.getInstance().requestPhoneVerifyCode(phoneNumber, new PhoneNumberCallback(this, phoneNumber));
    }

    public void showProgress(boolean show) {
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only a successful result for request 0 closes this screen, forwarding its data. A cancelled
     * verification leaves the form here so another number can be tried.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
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
