package app.callbacks;

import app.tasks.LoginTaskCallback;

/**
 * Keeps the account listener and the login callback together for the login task.
 */
public final class FacebookLoginCallback implements LoginTaskCallback {

  public final AccountActivityCallback accountListener;
  public final com.facebook.login.d0_2 loginCallback;

  public FacebookLoginCallback(AccountActivityCallback accountListener,
      com.facebook.login.d0_2 loginCallback) {
    this.accountListener = accountListener;
    this.loginCallback = loginCallback;
  }
}
