package app.callbacks;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import app.tasks.ResultCallback;
import sg.dorladex.propertydb.ui.AccountActivity;

/**
 * Ties task results of the login type to the given AccountActivity: a Facebook login asks Facebook
 * for the user's name and email, then signs in to the app with the access token.
 */
public final class AccountActivityCallback implements ResultCallback<LoginResult> {

  public final AccountActivity activity;

  public AccountActivityCallback(AccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(LoginResult result) {
    GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new FacebookLoginCallback(this, result));
    Bundle parameters = new Bundle();
    parameters.putString("fields", "id,name,email");
    request.setParameters(parameters);
    request.executeAsync();
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onError(FacebookException error) {
    activity.showErrorMessage(error.getLocalizedMessage());
  }
}
