/*
 * Builds the settings screen as a fixed list of nine rows. The rows open notification settings, an
 * email feedback draft, the store listing, account management and an about screen, and one row
 * logs out. Logout is confirmed in a dialog, hides the list behind a spinner through
 * setProgressVisible, and sends a logout request on ApiClient's OkHttp client with a
 * LogoutCallback. When onLogoutFinished runs, it clears the client configuration and the session,
 * sets RESULT_OK, finishes and opens AccountActivity. A RESULT_OK coming back from account
 * management is passed on the same way: this screen sets RESULT_OK and finishes.
 */
package sg.dorladex.propertydb.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.LogoutResponseCallback;
import androidx.appcompat.app.ActionBar;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.LogoutCallback;

import util.RecyclerViewHelper;

import holder.EmptyViewHolder;
import viewholders.HeaderViewHolder;
import history.HistoryViewHolder;
import viewholders.SuggestionViewHolder;

import session.SessionManager;

import config.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import sg.dorladex.propertydb.R;

public class SettingActivity extends BaseErrorHandlerActivity {
    /**
     * Request code for account management; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_ACCOUNT = 0;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    // Clears the session after logout and returns to the account screen
    public static void onLogoutFinished(SettingActivity activity) {
        // The API client is given a null configuration before the session manager logs out.
        ApiClient.getInstance().configureClient(null);
        SessionManager.getInstance().logout();
        // setResult is called before finish so that RESULT_OK reaches the activity that started
        // this one.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // The intent is built from the AppConfig context, but it is started through this activity,
        // which is already finishing.
        activity.startActivity(AccountActivity.createIntent(AppConfig.getInstance().context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.setting_progress_bar);

        recyclerView = findViewById(R.id.setting_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);

        RecyclerView.Adapter adapter = new SettingAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Cross-fades the list and the spinner: true hides the list and shows the progress bar, and
     * false does the reverse. Each view's visibility is set at once and set again when its fade
     * ends. Each alpha change runs over the platform's short animation time.
     */
    public final void setProgressVisible(final boolean visible) {
        final int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
        recyclerView.animate().setDuration(shortAnimTime).alpha(
                visible ? 0.0f : 1.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting the visibility again when the fade completes leaves the view GONE or
                // VISIBLE to match the value of visible that this call requested.
                recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
            }
        });

        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressBar.animate().setDuration(shortAnimTime).alpha(
                visible ? 1.0f : 0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View types for the fixed rows; getItemViewType maps each position onto one of them.
         */
        private final static int ITEM_VIEW_TYPE_ITEM = 0;
        private final static int ITEM_VIEW_TYPE_SUGGESTION = 1;
        private final static int ITEM_VIEW_TYPE_HEADER = 2;
        private final static int ITEM_VIEW_TYPE_EMPTY = 3;

        @Override
        public final int getItemCount() {
            // The count is fixed at nine and must match the positions handled in getItemViewType
            // and onBindViewHolder.
            return 9;
        }

        @Override
        public final int getItemViewType(int position) {
            // Positions 0, 2, 3 and 5 are menu entries, 7 is logout and 8 is the version footer;
            // 1, 4 and 6 fall to the default case and become empty spacer rows.
            switch (position) {
                case 0 :
                case 2 :
                case 3 :
                case 5 :
                    return ITEM_VIEW_TYPE_SUGGESTION;
                case 7 :
                    return ITEM_VIEW_TYPE_ITEM;
                case 8 :
                    return ITEM_VIEW_TYPE_HEADER;
                default:
                    return ITEM_VIEW_TYPE_EMPTY;
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(SettingActivity.this);

            if (viewType == ITEM_VIEW_TYPE_ITEM) {
                // The logout row reuses HistoryViewHolder's layout, and onBindViewHolder centres
                // its text.
                return new HistoryViewHolder(inflater, parent);
            } else if (viewType == ITEM_VIEW_TYPE_SUGGESTION) {
                return new SuggestionViewHolder(inflater, parent);
            } else if (viewType == ITEM_VIEW_TYPE_HEADER) {
                return new HeaderViewHolder(inflater, parent);
            } else {
                return new EmptyViewHolder(inflater, parent);
            }
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The type is computed again from the position to choose the cast and the binding, so
            // these branches stay in step with getItemViewType.
            int viewType = getItemViewType(position);

            final Context context = SettingActivity.this;
            if (viewType == ITEM_VIEW_TYPE_ITEM) {
                HistoryViewHolder historyVH = (HistoryViewHolder) holder;
                historyVH.textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                historyVH.bind(context.getString(R.string.setting_action_logout));
                historyVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logout starts only after the user confirms in this dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                        builder.setTitle(R.string.setting_action_logout);
                        builder.setMessage(R.string.setting_confirm_logout);
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SettingActivity activity = SettingActivity.this;
                                // The spinner hides the list while the logout request runs;
                                // LogoutCallback receives the result.
                                activity.setProgressVisible(true);

                                ApiClient apiClient = ApiClient.getInstance();
                                LogoutCallback callback = new LogoutCallback(activity);
                                // The request is built here and sent on the OkHttp client held by
                                // ApiClient; enqueue runs it off the main thread, with
                                // LogoutResponseCallback wrapping the LogoutCallback made for this
                                // activity.
                                Request request = new Request.Builder()
                                        .url("https://api.service.example/api/v1/logout/")
                                        .build();
                                OkHttpClient client = apiClient.client;
                                client.newCall(request).enqueue(new LogoutResponseCallback(callback));
                            }
                        });
                        // No only dismisses the dialog, so the list stays visible and no request
                        // is sent.
                        builder.setNegativeButton(R.string.no, new SettingLogoutCancelListener());
                        builder.show();

                    }
                });
            } else if (viewType == ITEM_VIEW_TYPE_SUGGESTION) {
                SuggestionViewHolder suggestionVH = (SuggestionViewHolder) holder;
                // Each menu position gets its own label and click action; only positions mapped to
                // the suggestion type reach this switch.
                switch (position) {
                    case 0 : {
                        suggestionVH.bind(context.getString(R.string.title_activity_notification_setting));
                        suggestionVH.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent startIntent = new Intent(settingActivity(), NotificationSettingActivity.class);
                                settingActivity().startActivity(startIntent);
                            }
                        });
                        break;
                    }
                    case 2 : {
                        // feedback
                        suggestionVH.bind(context.getString(R.string.setting_feedback));
                        suggestionVH.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_SENDTO with a bare mailto: URI limits the choice to email
                                // apps; the recipient and subject travel as extras.
                                Intent i = new Intent(
                                        android.content.Intent.ACTION_SENDTO,
                                        Uri.parse("mailto:")
                                );
                                i.putExtra(
                                        android.content.Intent.EXTRA_EMAIL,
                                        new String[]{ "feedback@mail.example"}
                                );
                                // The subject is formatted from the app name and the version
                                // string.
                                i.putExtra(
                                        Intent.EXTRA_SUBJECT,
                                        String.format(
                                                "[PropertyDB v%s]", "1.0.2"
                                        )
                                );
                                // With no email app installed, startActivity throws
                                // ActivityNotFoundException, which shows a short toast here
                                // instead of crashing the screen.
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(
                                            settingActivity(),
                                            R.string.setting_email_app_not_found,
                                            Toast.LENGTH_SHORT
                                    ).show();

                                }
                            }
                        });
                        break;
                    }
                    case 3 : {
                        // review
                        suggestionVH.bind(context.getString(R.string.setting_review));
                        suggestionVH.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the app's store listing with ACTION_VIEW, so any app that
                                // handles the link can show it; buildUpon().build() yields an
                                // equal URI.
                                Uri uri = Uri.parse(
                                        "https://play.google.com/store/apps/details?id=sg.dorladex.propertydb"
                                );
                                Uri buildUponUri = uri.buildUpon().build();
                                Intent startIntent = new Intent(
                                        Intent.ACTION_VIEW,
                                        buildUponUri
                                );
                                settingActivity().startActivity(startIntent);
                            }
                        });
                        break;
                    }
                    case 5 : {
                        // Account Management
                        suggestionVH.bind(context.getString(R.string.title_activity_account_management));
                        suggestionVH.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Started for a result so that onActivityResult can close this
                                // screen when account management returns RESULT_OK.
                                settingActivity().startActivityForResult(
                                        new Intent(settingActivity(), AccountManagementActivity.class),
                                        REQUEST_CODE_ACCOUNT
                                );
                            }
                        });
                        break;
                    }
                    default:
                        break;
                }
            } else if (viewType == ITEM_VIEW_TYPE_HEADER) {
                HeaderViewHolder headerVH = (HeaderViewHolder) holder;
                headerVH.textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                // Formats the footer text; with the values here it reads "VERSION 1.0.2 (5)".
                headerVH.bind(String.format(
                        "VERSION %s (%s)",
                        "1.0.2",
                        5
                ));
                // Tapping the footer opens the about screen.
                headerVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingActivity().startActivity(new Intent(settingActivity(), AboutActivity.class));
                    }
                });
            } else {
                // Empty. Do nothing
            }
        }

        private SettingActivity settingActivity() {
            return SettingActivity.this;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for REQUEST_CODE_ACCOUNT has an effect: this activity then sets RESULT_OK
        // itself and finishes, passing the outcome to the screen that opened settings; a cancel or
        // any other code is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK :
                switch (requestCode) {
                    case REQUEST_CODE_ACCOUNT :
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case Activity.RESULT_CANCELED :
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items inflated, so the options menu adds no entries.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow only finishes; no result is set here.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
