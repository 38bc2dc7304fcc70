/*
 * Signs a user in with an account name and password. The two fields are checked for emptiness, the
 * form is hidden behind a progress bar, and both values are POSTed as a form through the OkHttp
 * client held by the ApiClient singleton. The response is handed to LoginResponseCallback, which
 * wraps a LoginCallback built from this activity and the password; what follows a reply is decided
 * there. The keyboard DONE action and the sign-in button both run attemptLogin. A separate button
 * opens the password reset page through an ACTION_VIEW intent.
 */
package sg.dorladex.propertydb.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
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

import app.api.ApiClient;
import app.api.LoginResponseCallback;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.LoginCallback;

import androidx.appcompat.app.ActionBar;

import session.DeviceInfo;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import sg.dorladex.propertydb.R;

public class LoginActivity
    extends
        BaseErrorHandlerActivity
{
    /**
     *  member variables
     */
    public EditText accountEditText;    // username
    public EditText passwordEditText;
    public View formView;
    public ProgressBar progressBar;

    /**
     *  final members
     */
    public static final int DEFAULT_CODE = 0;

    /**
     *  static methods
     */
    public static void attemptLogin(LoginActivity activity) {
        // Reset errors.
        activity.accountEditText.setError(null);
        // Old errors are cleared first so a retry does not keep messages from the last attempt.
        activity.passwordEditText.setError(null);

        // Store values at the time of the login attempt.
        String account = activity.accountEditText.getText().toString();
        String password = activity.passwordEditText.getText().toString();

        // cancel blocks the request; focusView remembers which field to focus.
        boolean cancel = false;
        View focusView = null;

        // Check that a password was entered.
        if (TextUtils.isEmpty(password)) {
            activity.passwordEditText.setError(activity
                    .getString(R.string.account_error_password_is_empty));
            focusView = activity.passwordEditText;
            cancel = true;
        }

        // Check that an account was entered.
        if (TextUtils.isEmpty(account)) {
            activity.accountEditText.setError(activity
                    .getString(R.string.account_error_username_is_empty));
            // The account check runs after the password check, so when both are empty, focus ends
            // on the account field.
            focusView = activity.accountEditText;
            cancel = true;
        }

        // When cancel is true, at least one check has run and set focusView, so requestFocus is
        // never reached with focusView null.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            activity.hideKeyboard();
            // show a progress spinner and kick off a background task to
            // perform the user login attempt.
            activity.showProgress(true);
            ApiClient apiClient = ApiClient.getInstance();
            // The LoginCallback keeps the password alongside the activity for use once the
            // response arrives.
            LoginCallback loginCallback = new LoginCallback(activity, password);

            // The form sends the typed account as username, the password, the fixed client value
            // "android", and the device id from the DeviceInfo singleton.
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("username", account);
            formBuilder.add("password", password);
            formBuilder.add("client", "android");
            formBuilder.add("device_id", DeviceInfo.getInstance().uniqueId);
            FormBody formBody = formBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://api.listings.example/api/v1/login/");
            requestBuilder.method("POST", formBody);
            Request request = requestBuilder.build();

            OkHttpClient client = apiClient.client;
            // enqueue returns at once and OkHttp runs the call in the background. The progress bar
            // stays up until code in the callback changes it.
            client.newCall(request).enqueue(new LoginResponseCallback(loginCallback));
        }
    }

    /**
     *  helper methods
     */
    public final void showProgress(final boolean show) {

        // With show true, the form is hidden and the progress bar shown; false does the reverse.
        // Each view gets its visibility set before the fade and again when the animation ends, so
        // it finishes in the state that matches show.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        formView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                formView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     *  override methods
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enable the Up button in support action bar
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        progressBar = findViewById(R.id.login_progress_bar);
        formView = findViewById(R.id.login_form_view);
        accountEditText = findViewById(R.id.account_edit_text);
        passwordEditText = findViewById(R.id.password_edit_text);

        // DONE, or IME_NULL as sent by an Enter key, on the password field submits the form.
        // Returning true consumes the action; other actions are passed on.
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_NULL) {
                    attemptLogin(LoginActivity.this);
                    return true;
                }
                return false;
            }
        });

        Button signInButton = findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                attemptLogin(LoginActivity.this);
            }
        });

        Button forgetPasswordButton = findViewById(R.id.forget_password_button);
        forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The reset page is opened in whichever app handles ACTION_VIEW for this URI,
                // outside this activity.
                final String baseUrl = "https://listings.example/accounts/password_reset/";
                Uri uri = Uri.parse(baseUrl).buildUpon().build();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still lets the empty options menu be shown.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow enabled in onCreate closes the screen without attempting a sign-in.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
