/*
 * Collects email, username, password and confirmation and checks them on the device. If all pass,
 * it posts them form-encoded to the register endpoint together with the device id. attemptRegister
 * is the single entry point, reached from the sign-up button and from the done action on the
 * confirm field. On failure each bad field shows an error and one field takes focus. On success
 * the button is disabled, showProgress hides the form, and the response goes to a RegisterCallback
 * that holds the password. A help menu item opens an email app addressed to support.
 */
package sg.dorladex.propertydb.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.api.ApiClient;
import app.api.RegisterResponseCallback;

import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.RegisterCallback;

import java.util.regex.Pattern;

import session.DeviceInfo;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import sg.dorladex.propertydb.R;

public class RegisterActivity extends BaseErrorHandlerActivity {
	public static final Pattern EMAIL_PATTERN = Pattern.compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$", Pattern.CASE_INSENSITIVE);

	/**
	 * Two to sixteen letters, digits or underscores; CASE_INSENSITIVE also lets capitals through.
	 * For example, "Ab_1" matches, while "a" and "ab cd" do not.
	 */
	public static final Pattern USERNAME_PATTERN = Pattern.compile("^[a-z0-9_]{2,16}$", Pattern.CASE_INSENSITIVE);

	public ProgressBar progressBar;

	public View formView;
	public EditText emailEdit;
	public EditText usernameEdit;
	public EditText passwordEdit;
	public EditText confirmPasswordEdit;

	public Button signUpButton;

	public static void attemptRegister(RegisterActivity activity) {
		// Reset errors.
		activity.emailEdit.setError(null);
		activity.usernameEdit.setError(null);
		activity.passwordEdit.setError(null);
		activity.confirmPasswordEdit.setError(null);

		// Store values at the time of the registration attempt.
		String email = activity.emailEdit.getText().toString();
		// Only the username is trimmed, so " ab " becomes "ab" and passes. Spaces around the email
		// are kept and make it fail EMAIL_PATTERN.
		String username = activity.usernameEdit.getText().toString()
				.trim();
		String password = activity.passwordEdit.getText().toString();
		String confirm = activity.confirmPasswordEdit.getText()
				.toString();

		// All three groups are checked even after one fails, so every bad field shows its error.
		// focusView ends on the last failing field in check order, so email wins over username,
		// which wins over password.
		boolean cancel = false;
		View focusView = null;

		// validate password and confirmPassword
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
			activity.passwordEdit.setError(activity
					.getString(R.string.account_error_password_is_empty));
			focusView = activity.passwordEdit;
			cancel = true;
		} else if (!password.equals(confirm)) {
			activity.passwordEdit.setError(activity
					.getString(R.string.account_error_password_not_match));
			focusView = activity.passwordEdit;
			cancel = true;
		} else if (password.length() < 8) {
			activity.passwordEdit.setError(activity
					.getString(R.string.account_error_password_length_short));
			focusView = activity.passwordEdit;
			cancel = true;
		} else if (password.length() > 16) {
			activity.passwordEdit.setError(activity
					.getString(R.string.account_error_password_length_long));
			focusView = activity.passwordEdit;
			cancel = true;
		}

		// Check for a valid username.
		if (TextUtils.isEmpty(username)) {
			activity.usernameEdit.setError(activity
					.getString(R.string.account_error_username_is_empty));
			focusView = activity.usernameEdit;
			cancel = true;
		} else if (!USERNAME_PATTERN.matcher(username).matches()) {
			activity.usernameEdit.setError(activity
					.getString(R.string.account_error_invalid_username));
			focusView = activity.usernameEdit;
			cancel = true;
		}

		// Check for a valid email address.
		if (TextUtils.isEmpty(email)) {
			activity.emailEdit.setError(activity
					.getString(R.string.account_error_email_is_empty));
			focusView = activity.emailEdit;
			cancel = true;
		} else if (!EMAIL_PATTERN.matcher(email).matches()) {
			activity.emailEdit.setError(activity
					.getString(R.string.account_error_invalid_email));
			focusView = activity.emailEdit;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt registration and focus the
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the user account creation attempt.
			activity.hideKeyboard();
			// The button is disabled before the request so further taps on it cannot start another
			// registration while this one is pending.
			activity.signUpButton.setEnabled(false);
			activity.showProgress(true);
			ApiClient apiClient = ApiClient.getInstance();
			// The callback keeps the plain password alongside the activity for use when the
			// response arrives.
			RegisterCallback registerCallback = new RegisterCallback(activity, password);
			// form-encoded request to the register endpoint
			FormBody.Builder formBuilder = new FormBody.Builder();
			formBuilder.add("email", email);
			formBuilder.add("username", username);
			// The password was already checked against the confirmation, so the same value fills
			// both password fields.
			formBuilder.add("password1", password);
			formBuilder.add("password2", password);
			formBuilder.add("agreement", Boolean.toString(true));
			formBuilder.add("client", "android");
			// Sends this device's unique id from DeviceInfo with the form.
			formBuilder.add("device_id", DeviceInfo.getInstance().uniqueId);
			FormBody formBody = formBuilder.build();
			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url("https://api.service.example/api/v1/register/");
			requestBuilder.method("POST", formBody);
			Request request = requestBuilder.build();
			OkHttpClient httpClient = apiClient.client;
			// enqueue returns at once; the outcome arrives through RegisterResponseCallback, which
			// wraps registerCallback.
			httpClient.newCall(request).enqueue(new RegisterResponseCallback(registerCallback));
		}
	}

	public final void showProgress(final boolean show) {
		int shortAnimTime = getResources().getInteger(
				android.R.integer.config_shortAnimTime);

		// Form and bar swap as in the publish screen: the form fades out and the bar fades in when
		// show is true, and the reverse when it is false. Visibility is set before and after the
		// fade so each view settles in its final state.
		formView.setVisibility(show ? View.GONE : View.VISIBLE);
		formView.animate().setDuration(shortAnimTime).alpha(
				show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				formView.setVisibility(show ? View.GONE : View.VISIBLE);
			}
		});

		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		progressBar.animate().setDuration(shortAnimTime).alpha(
				show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// With some themes there is no action bar, hence the null check before turning on the up
		// arrow.
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setDisplayHomeAsUpEnabled(true);
		}

		progressBar = findViewById(R.id.register_progress_bar);
		formView = findViewById(R.id.register_form_view);
		// Set up the registration form.
		emailEdit = findViewById(R.id.email_edit_text);
		usernameEdit = findViewById(R.id.username_edit_text);
		passwordEdit = findViewById(R.id.password_edit_text);
		confirmPasswordEdit = findViewById(R.id.confirm_password_edit_text);
		confirmPasswordEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView textView, int id,
												  KeyEvent keyEvent) {
						// IME_ACTION_DONE is the soft keyboard's done key and IME_NULL is the
						// enter key on a hardware keyboard; both submit. Any other action returns
						// false and keeps its default handling.
						if (id == EditorInfo.IME_ACTION_DONE
								|| id == EditorInfo.IME_NULL) {
							attemptRegister(RegisterActivity.this);
							return true;
						}
						return false;
					}
				});

		signUpButton = findViewById(R.id.sign_up_button);
		signUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				attemptRegister(RegisterActivity.this);
			}
		});
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_register, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The up arrow closes this screen.
		if (id == android.R.id.home) {
			finish();
			return true;

		} else if (id == R.id.menu_item_help) {
			// ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; the subject
			// carries an app version tag.
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
			intent.putExtra(Intent.EXTRA_SUBJECT, String.format("[App v%s]", "1.0.2"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.setting_email_app_not_found, Toast.LENGTH_SHORT).show();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
