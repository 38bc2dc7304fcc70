package app.callbacks;

import app.tasks.TaskResultCallback;
import sg.dorladex.propertydb.ui.AccountActivity;

/**
 * Ties task results of the login type to the given AccountActivity.
 */
public final class AccountActivityCallback implements TaskResultCallback<com.facebook.login.d0_2> {

  public final AccountActivity activity;

  public AccountActivityCallback(AccountActivity activity) {
    this.activity = activity;
  }

}
