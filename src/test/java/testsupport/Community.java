/*
 * Test helpers to sign a user in and to reach a laid-out list row. The username form drives the
 * real login screen, copies its result into SessionManager, and sets the token on the ApiClient.
 * The token form sets the token directly and waits until the profile fetch has saved the user.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import api.ApiError;
import api.ResultCallback;
import app.api.ApiClient;
import app.estate.User;
import session.SessionManager;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.LoginActivity;

/** Signing in, and the rows of a list. */
public final class Community {
    private Community() {
    }

    public static void signIn(String username, String password) throws InterruptedException {
        // The intent names LoginActivity explicitly, so the screen is built as if another screen
        // had started it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        login.accountEditText.setText(username);
        login.passwordEditText.setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        // Sign-in replies are handled via the main looper, so the wait ends when the login screen
        // closes itself with its result.
        MainLooper.await(login::isFinishing);
        Intent result = shadowOf(login).getResultIntent();
        SessionManager session = SessionManager.getInstance();
        // No calling screen receives this result, so the helper does that screen's work here: it
        // decodes the user from JSON and stores the token.
        session.user = new Gson().fromJson(result.getStringExtra("sg.dorladex.propertydb.account"), User.class);
        session.token = result.getStringExtra("sg.dorladex.propertydb.token");
        // From here on, the client sends this user's token with its calls.
        ApiClient.getInstance().configureClient(session.token);
    }

    /** Signs in with a seed token and loads that user, as a finished sign-in leaves the session. */
    public static void signIn(String token) throws InterruptedException {
        // The token must be set, and the client configured, before getProfile, so that the profile
        // request is made as this user.
        SessionManager.getInstance().token = token;
        ApiClient.getInstance().configureClient(token);
        ApiClient.getInstance().getProfile(new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                SessionManager.getInstance().saveUser(user);
            }

            // Errors are ignored: the wait below then runs its full loop of tries, and the session
            // keeps a null user.
            @Override
            public void onError(ApiError error) {
            }
        });
        MainLooper.await(() -> SessionManager.getInstance().user != null);
    }

    /** The holder of a list row, after laying the list out. */
    @SuppressWarnings("unchecked")
    public static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        // A spec of 0 is UNSPECIFIED with size 0. The real size comes from the layout call below.
        list.measure(0, 0);
        // The 100000-pixel height lets rows far down the list be bound. A position that still is
        // not laid out gives a null holder.
        list.layout(0, 0, 1000, 100000);
        return (T) list.findViewHolderForAdapterPosition(position);
    }
}
