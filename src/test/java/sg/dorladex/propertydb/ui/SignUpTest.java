/*
 * Tests the sign-up screen under Robolectric, with the Backend rule serving a local backend to
 * each test. The first test fills the form three times with bad input on one screen and checks
 * each field's error text against the app's string resources. The second test starts at the
 * account screen and follows the register screen it opens for a result. It passes that result back
 * by hand, then checks that the session holds the new user as signed in.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import session.SessionManager;
import sg.dorladex.propertydb.R;
import testsupport.Backend;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Before each test this starts the backend on a free loopback port and points the app at it.
     * Afterwards it clears the session and the shared singletons, so no test sees another's user
     * or token.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Sets all four fields before the click, so one validation pass sees the whole form. It
     * returns the screen it was given, which lets signingUpSignsIn build the screen and fill it in
     * one expression.
     */
    private static RegisterActivity fill(RegisterActivity register, String email, String username, String password, String confirm) {
        register.emailEdit.setText(email);
        register.usernameEdit.setText(username);
        register.passwordEdit.setText(password);
        register.confirmPasswordEdit.setText(confirm);
        register.signUpButton.performClick();
        return register;
    }

    /**
     * Gives null when the field shows no error. Otherwise it turns the CharSequence into a String,
     * so assertEquals can compare it with getString.
     */
    private static String error(android.widget.EditText field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void theEmailUsernameAndPasswordRules() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        // The three rounds reuse one screen, so each fill replaces the last values, and the errors
        // are checked again on each click.
        fill(register, "dan@example", "d", "short", "short");
        assertEquals(register.getString(R.string.account_error_invalid_email), error(register.emailEdit));
        assertEquals(register.getString(R.string.account_error_invalid_username), error(register.usernameEdit));
        assertEquals(register.getString(R.string.account_error_password_length_short), error(register.passwordEdit));

        // Here the email and username are valid, so their earlier errors must be cleared. The
        // password is 19 characters long, and the test expects the too-long error.
        fill(register, "dan@example.com", "dan_tan", "longer-than-sixteen", "longer-than-sixteen");
        assertNull(error(register.emailEdit));
        assertNull(error(register.usernameEdit));
        assertEquals(register.getString(R.string.account_error_password_length_long), error(register.passwordEdit));

        // The space makes the username invalid again. The mismatched confirmation is reported on
        // the password field, not on the confirm field.
        fill(register, "dan@example.com", "dan tan", "password1", "password2");
        assertEquals(register.getString(R.string.account_error_invalid_username), error(register.usernameEdit));
        assertEquals(register.getString(R.string.account_error_password_not_match), error(register.passwordEdit));
        assertEquals(true, register.signUpButton.isEnabled());
    }

    @Test
    public void signingUpSignsIn() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.sign_up_button).performClick();
        // The register screen must be built from this intent, so that its result can later be
        // delivered back to the account screen.
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        RegisterActivity register = fill(Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get(),
                "dan@example.com", "dan_tan", "danpass12", "danpass12");
        // The sign-up reply is handled via the main looper, so the looper is run until the
        // register screen finishes.
        MainLooper.await(register::isFinishing);
        // Delivers the register screen's result code and data to the account screen, as the system
        // would. Only after this do the session checks below hold.
        shadowOf(account).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());

        assertEquals("dan_tan", SessionManager.getInstance().user.getUsername());
        assertEquals(true, SessionManager.getInstance().isLoggedIn());
    }
}
