package app.callbacks;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import sg.dorladex.propertydb.ui.AccountActivity;

/**
 * Keeps the account listener and the login result together for the login task: once Facebook
 * has answered the request for the user's name and email, the app signs in with the access token.
 * Without that answer the name and email stay empty.
 */
public final class FacebookLoginCallback implements GraphRequest.GraphJSONObjectCallback {

  public final AccountActivityCallback accountListener;
  public final LoginResult loginResult;

  public FacebookLoginCallback(AccountActivityCallback accountListener,
      LoginResult loginResult) {
    this.accountListener = accountListener;
    this.loginResult = loginResult;
  }

  @Override
  public void onCompleted(JSONObject user, GraphResponse response) {
    AccountActivity activity = accountListener.activity;
    AccountActivity.showProgress(activity, true);
    AccountActivity.loginWithFacebook(activity, loginResult.getAccessToken().getToken(),
        user == null ? "" : user.optString("name"), user == null ? "" : user.optString("email"));
  }
}
