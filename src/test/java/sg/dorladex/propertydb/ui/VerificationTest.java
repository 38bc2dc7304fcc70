/*
 * Tests email and phone verification under Robolectric as carol, who starts with neither verified.
 * Each test reads the code the backend recorded as sent, through the Backend rule. It waits on the
 * main looper for replies, then checks the signed-in user in SessionManager. The email test first
 * tries a wrong code and expects the error dialog. The phone test goes from the number screen to
 * the code screen it started, then hands the result back.
 */
package sg.dorladex.propertydb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import session.SessionManager;
import sg.dorladex.propertydb.R;
import testsupport.Backend;
import testsupport.Community;
import testsupport.Dialogs;
import testsupport.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    @Rule
    public final Backend backend = new Backend();

    /** carol has verified neither her email nor a phone. */
    @Before
    public void signInAsCarol() throws Exception {
        // Signs in through the real login screen, so the session and the API client carry carol's
        // token before any verify screen is built.
        Community.signIn("carol", "carolpass1");
    }

    @Test
    public void emailVerification() throws Exception {
        // Setting up this screen is expected to request a code on its own. The wait ends once the
        // backend has a code for carol's address and the resend button is disabled.
        EmailVerifyActivity verify = Robolectric.buildActivity(EmailVerifyActivity.class).setup().get();
        MainLooper.await(() -> backend.sentCode("carol@example.com") != null && !verify.resendButton.isEnabled());
        String firstCode = backend.sentCode("carol@example.com");
        // The resend label must end in a space and a number in parentheses, as in "Resend (30)".
        assertTrue(verify.resendButton.getText().toString().matches(".* \\(\\d+\\)"));

        // Picks a six-digit code that cannot match the one sent: 111111 if the sent code is
        // 000000, and 000000 otherwise.
        verify.codeEditText.setText("000000".equals(firstCode) ? "111111" : "000000");
        verify.findViewById(R.id.verify_button).performClick();
        MainLooper.await(() -> Dialogs.latestMessage() != null);
        // This exact text is the message the backend gives for a wrong or expired code, shown in a
        // dialog.
        assertEquals("The code is wrong or has expired.", Dialogs.latestMessage());
        assertFalse(SessionManager.getInstance().user.isEmailVerified());

        // The first code must still work after the failed try, because only a matching code is
        // used up.
        verify.codeEditText.setText(firstCode);
        verify.findViewById(R.id.verify_button).performClick();
        MainLooper.await(verify::isFinishing);
        assertTrue(SessionManager.getInstance().user.isEmailVerified());
    }

    @Test
    public void phoneVerification() throws Exception {
        PhoneNumberActivity number = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        number.phoneNumberEdit.setText("+6598765432");
        number.findViewById(R.id.send_code_button).performClick();
        // The number screen opens the code screen only after the backend accepts the number, so
        // this wait also covers the send-code request.
        MainLooper.await(() -> shadowOf(number).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(number).getNextStartedActivityForResult().intent;
        String code = backend.sentCode("+6598765432");
        assertNotNull(code);

        PhoneVerifyActivity verify = Robolectric.buildActivity(PhoneVerifyActivity.class, started).setup().get();
        // Resend starts disabled, because a code has just been sent.
        assertFalse(verify.resendButton.isEnabled());
        verify.codeEditText.setText(code);
        verify.findViewById(R.id.verify_button).performClick();
        MainLooper.await(verify::isFinishing);
        // Hands the code screen's result to the number screen, which should then finish with the
        // verified number in its own result.
        shadowOf(number).receiveResult(started, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());

        assertTrue(SessionManager.getInstance().user.isPhoneVerified());
        assertEquals("+6598765432", shadowOf(number).getResultIntent().getStringExtra("sg.dorladex.propertydb.phone_number"));
        assertTrue(number.isFinishing());
    }
}
