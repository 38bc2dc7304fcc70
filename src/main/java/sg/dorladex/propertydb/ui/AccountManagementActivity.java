/*
 * Lists account actions as four rows: headers at positions 0 and 2 and tappable rows at 1
 * (deactivate) and 3 (delete). Tapping an action row opens a confirmation dialog. Confirming it
 * hides the list behind a progress bar and enqueues an HTTP DELETE with an empty body on the
 * OkHttpClient held by ApiClient. The response goes to a response callback built around an
 * activity-bound callback. clearSessionState is a static helper that takes the activity: it clears
 * the client configuration, logs the session out, returns RESULT_OK and finishes the screen.
 */
package sg.dorladex.propertydb.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.DeactivateAccountResponseCallback;
import app.api.DeleteAccountResponseCallback;

import app.callbacks.DeleteAccountCallback;
import app.callbacks.DeactivateAccountCallback;
import app.callbacks.BaseErrorHandlerActivity;

import util.RecyclerViewHelper;

import holder.EmptyViewHolder;
import viewholders.HeaderViewHolder;
import viewholders.SuggestionViewHolder;

import session.SessionManager;

import http.Util;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import sg.dorladex.propertydb.R;

public class AccountManagementActivity extends BaseErrorHandlerActivity {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    /**
     * Cross-fades the list and the progress bar: each view's visibility is set at once, its alpha
     * is animated, and the same visibility is set again when the animation ends. Each animate()
     * call reuses that view's ViewPropertyAnimator, and setListener replaces the earlier listener,
     * so only the end handler of the latest call runs.
     */
    public final void showProgress(final boolean show) {
        // System-defined short animation duration in milliseconds, used for both fades.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        recyclerView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Both views must be found here before showProgress can run; it is only called from dialog
        // buttons, after onCreate has finished.
        progressBar = findViewById(R.id.account_management_progress_bar);
        recyclerView = findViewById(R.id.account_management_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);
        AccountManagementActivity.AccountAdapter adapter = new AccountAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps four fixed positions to three view types: 0 = action row, 1 = header, 2 = empty spacer.
     */
    public final class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public final int getItemViewType(int position) {
            // For example, position 2 gives 1 (header) and position 3 gives 0 (action); type 2 is
            // returned only for positions outside 0 to 3.
            if (position == 0 || position == 2) {
                return 1;
            } else if (position == 1 || position == 3) {
                return 0;
            } else {
                return 2;
            }
        }

        @Override
        public final int getItemCount() {
            return 4;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(AccountManagementActivity.this);
            if (viewType == 0) {
                return new SuggestionViewHolder(inflater, parent);
            } else if (viewType == 1) {
                return new HeaderViewHolder(inflater, parent);
            }
            // Type 2, and any other unexpected type, gets an EmptyViewHolder.
            return new EmptyViewHolder(inflater, parent);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            Context context = AccountManagementActivity.this;
            if (viewType == 0) {
                SuggestionViewHolder suggestionHolder = (SuggestionViewHolder) holder;
                if (position == 1) {
                    suggestionHolder.bind(context.getString(R.string.account_management_deactivate_account));
                    suggestionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Nothing is sent until the user confirms in this dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(AccountManagementActivity.this);
                            builder.setTitle(R.string.account_management_confirm_deactivate);
                            builder.setMessage(R.string.account_management_message_deactivate);
                            builder.setPositiveButton(R.string.account_management_action_deactivate, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    // The progress bar is shown before the call is enqueued, so
                                    // the list is already hidden while the request is in flight.
                                    showProgress(true);
                                    ApiClient client = ApiClient.getInstance();
                                    DeactivateAccountCallback callback = new DeactivateAccountCallback(AccountManagementActivity.this);
                                    Request.Builder requestBuilder = new Request.Builder();
                                    requestBuilder.url("https://api.realtyhub.example/api/v1/deactivate/");
                                    // OkHttp accepts a body on DELETE; the shared empty body keeps
                                    // the request body-less in content.
                                    requestBuilder.method("DELETE", Util.EMPTY_REQUEST_BODY);
                                    Request request = requestBuilder.build();
                                    OkHttpClient httpClient = client.client;
                                    // enqueue returns at once and runs the call on OkHttp's
                                    // dispatcher threads; the outcome is handed to the response
                                    // callback built around the activity-bound callback.
                                    httpClient.newCall(request).enqueue(new DeactivateAccountResponseCallback(callback));
                                }
                            });
                            // AlertDialog dismisses itself on any button press, so a listener that
                            // does nothing only closes the dialog.
                            builder.setNegativeButton(R.string.cancel, new DeactivateCancelListener());
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.show();
                        }
                    });
                } else if (position == 3) {
                    suggestionHolder.bind(context.getString(R.string.account_management_delete_account));
                    suggestionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(AccountManagementActivity.this);
                            builder.setTitle(R.string.account_management_confirm_delete);
                            builder.setMessage(R.string.account_management_message_delete);
                            // The positive button reuses the generic "delete" string instead of a
                            // screen-specific label.
                            builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    showProgress(true);
                                    ApiClient client = ApiClient.getInstance();
                                    DeleteAccountCallback callback = new DeleteAccountCallback(AccountManagementActivity.this);
                                    Request.Builder requestBuilder = new Request.Builder();
                                    requestBuilder.url("https://api.realtyhub.example/api/v1/delete/");
                                    requestBuilder.method("DELETE", Util.EMPTY_REQUEST_BODY);
                                    Request request = requestBuilder.build();
                                    OkHttpClient httpClient = client.client;
                                    httpClient.newCall(request).enqueue(new DeleteAccountResponseCallback(callback));
                                }
                            });
                            builder.setNegativeButton(R.string.cancel, new DeleteCancelListener());
                            builder.setIcon(android.R.drawable.ic_dialog_alert);
                            builder.show();
                        }
                    });
                }
            } else if (viewType == 1) {
                HeaderViewHolder textHolder = (HeaderViewHolder) holder;
                // Start alignment is applied on each bind, so it holds for both header rows
                // whichever holder is reused.
                textHolder.textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                if (position == 0) {
                    // Header 0 reuses the deactivate action string as its title, and header 2
                    // reuses the generic delete string.
                    textHolder.bind(context.getString(R.string.account_management_action_deactivate));
                } else if (position == 2) {
                    textHolder.bind(context.getString(R.string.delete));
                }
            }
        }
    }

    /**
     * Ends the session and hands RESULT_OK back to settings.
     */
    public static void clearSessionState(AccountManagementActivity activity) {
        // Clear session
        synchronized (SessionManager.LOCK) {
            // The SessionManager singleton is created lazily while LOCK is held, so two threads
            // cannot both create it; logout below runs outside the lock.
            if (SessionManager.instance == null) {
                SessionManager.instance = new SessionManager();
            }
        }
        // The shared API client is reconfigured with null before the session is logged out.
        ApiClient.getInstance().configureClient(null);
        SessionManager.instance.logout();
        // A caller that started this screen for a result receives RESULT_OK once the session has
        // ended.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
