/*
 * Shows the user's past topic searches as a tappable list under a search box in the action bar,
 * and opens SearchTopicResultActivity for a typed or tapped query. A submitted query opens the
 * result screen first. It is then added to the front of the shared SearchHistory list, unless the
 * list already holds it ignoring case. A long press on a row offers to remove every
 * case-insensitive match of it. Both kinds of edit write the list to SearchHistory's preferences
 * as a string set and send a change broadcast through LocalBroadcastHub; the HistoryChangeReceiver
 * registered in onCreate answers that broadcast by reloading the adapter.
 */
package sg.dorladex.propertydb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BaseErrorHandlerActivity;

import util.RecyclerViewHelper;

import androidx.appcompat.app.ActionBar;

import viewholders.HeaderViewHolder;
import history.HistoryViewHolder;

import history.SearchHistory;

import broadcast.LocalBroadcastHub;

import java.util.ArrayList;
import java.util.HashSet;

import sg.dorladex.propertydb.R;

public class SearchTopicActivity extends BaseErrorHandlerActivity {

    public RecyclerView recyclerView;
    public EditText searchEditText;

    /**
     * Created with the activity so that the same instance is registered in onCreate and
     * unregistered in onDestroy; a different instance passed to unregisterReceiver would leave
     * this one registered.
     */
    public final HistoryChangeReceiver historyReceiver = new HistoryChangeReceiver();

    /**
     * Reads SearchHistory's topicSearches list on every call instead of keeping a copy, so a
     * change or swap of that list shows on screen only after notifyDataSetChanged, which the
     * receiver issues.
     */
    public final class SearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public SearchTopicAdapter() {
        }

        @Override
        public final int getItemCount() {
            return SearchHistory.getInstance().topicSearches.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // Every row reports type 0, so onCreateViewHolder builds HistoryViewHolder rows and
            // the cast in onBindViewHolder holds.
            return 0;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(SearchTopicActivity.this);
            if (viewType == 0) {
                return new HistoryViewHolder(inflater, parent);
            } else {
                return new HeaderViewHolder(inflater, parent);
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The text is captured as a final local so the click and long-press listeners set
            // below act on the entry bound at this position.
            final String historyString = SearchHistory.getInstance().topicSearches.get(position);
            HistoryViewHolder vh = (HistoryViewHolder) holder;
            vh.bind(historyString);

            // Tapping a row runs that search again without changing the order of the history.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent startIntent = new Intent(getOuterActivity(), SearchTopicResultActivity.class);
                    startIntent.putExtra(SearchTopicResultActivity.kQueryKey, historyString);
                    getOuterActivity().startActivity(startIntent);
                }
            });

            vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The long press asks for confirmation first; returning true below marks the
                    // event as consumed, so no normal click follows it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SearchTopicActivity.this);
                    builder.setTitle(historyString);
                    builder.setMessage(R.string.search_confirm_delete_history);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SearchHistory history = SearchHistory.getInstance();
                            // Builds a new list instead of removing in place, keeping only entries
                            // that differ from the row ignoring case; for history [Condo, condo,
                            // HDB] and the row "condo", only [HDB] remains.
                            ArrayList<String> remaining = new ArrayList<>();
                            for (String item : history.topicSearches) {
                                if (!item.equalsIgnoreCase(historyString)) {
                                    remaining.add(item);
                                }
                            }
                            history.topicSearches = remaining;
                            SharedPreferences.Editor editor = history.preferences.edit();
                            // The whole remaining list is written as a set under the same key the
                            // search box uses; apply() updates the stored preferences in memory at
                            // once and writes them to disk in the background.
                            editor.putStringSet("sg.dorladex.propertydb.search_topic_history", new HashSet<>(history.topicSearches));
                            editor.apply();
                            // The broadcast reaches historyReceiver, which reloads this list;
                            // without it the deleted row would stay on screen.
                            LocalBroadcastHub.getInstance().sendBroadcast(
                                    new Intent("kSearchHistoryManagerChangedNotification")
                            );
                        }
                    });
                    // The No button only closes the dialog and leaves the history unchanged.
                    builder.setNegativeButton(R.string.no, new SearchTopicHistoryCancelListener());
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.show();

                    return true;
                }
            });
        }

        private SearchTopicActivity getOuterActivity() {
            return SearchTopicActivity.this;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The search box lives in a custom action bar view, so searchEditText is assigned only
            // when an action bar exists; onResume uses this field.
            actionBar.setCustomView(R.layout.elralor_toolbar_search);

            // DISPLAY_SHOW_CUSTOM shows the inflated search view, and DISPLAY_SHOW_HOME keeps the
            // home area so the up arrow can appear.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setDisplayHomeAsUpEnabled(true);

            searchEditText = actionBar.getCustomView().findViewById(R.id.toolbar_search_edit_text);
            searchEditText.setHint(R.string.search_action_search_topics);
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is handled; any other action, or a blank
                    // query, returns false so the default handling goes on.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Trimming means "  villa " is searched and stored as "villa", and a query
                        // made only of spaces is ignored.
                        String q = searchEditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(q)) {
                            Intent startIntent = new Intent(SearchTopicActivity.this, SearchTopicResultActivity.class);
                            startIntent.putExtra(SearchTopicResultActivity.kQueryKey, q);
                            // The result screen opens before the history is checked, so a repeated
                            // query still runs; for a repeat, only the history write is skipped.
                            startActivity(startIntent);

                            SearchHistory history = SearchHistory.getInstance();
                            // A case-insensitive match returns early, so "Villa" after "villa"
                            // neither adds a second entry nor moves the old one to the front.
                            for (String item : history.topicSearches) {
                                if (item.equalsIgnoreCase(q)) {
                                    return true;
                                }
                            }
                            // New queries go to index 0 so that the list shows the newest search
                            // first.
                            history.topicSearches.add(0, q);
                            SharedPreferences.Editor editor = history.preferences.edit();
                            editor.putStringSet("sg.dorladex.propertydb.search_topic_history", new HashSet<>(history.topicSearches));
                            editor.apply();
                            LocalBroadcastHub.getInstance().sendBroadcast(
                                    new Intent("kSearchHistoryManagerChangedNotification")
                            );
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        recyclerView = findViewById(R.id.search_topic_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);

        SearchTopicAdapter adapter = new SearchTopicAdapter();
        recyclerView.setAdapter(adapter);

        // Registered after the adapter is set, because the receiver calls
        // recyclerView.getAdapter(); it stays registered until onDestroy, so a broadcast sent
        // while this screen is in the background still refreshes the list.
        LocalBroadcastHub.getInstance().registerReceiver(
                historyReceiver,
                new IntentFilter("kSearchHistoryManagerChangedNotification")
        );
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Puts the cursor in the search box each time the screen returns to the foreground.
        searchEditText.requestFocus();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the hub would keep a reference to the
        // receiver of this finished activity.
        LocalBroadcastHub.getInstance().unregisterReceiver(historyReceiver);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items inflated, so the options menu adds no entries.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The focused search box may have the keyboard open, so the up arrow hides the
            // keyboard before the screen closes.
            hideKeyboard();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the whole list on any history-change broadcast; the reload is posted through
     * runOnUiThread so that it runs on the main thread whatever thread delivers the broadcast.
     */
    private class HistoryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Runnable reloadDataRunnable = new Runnable() {
                @Override
                public void run() {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            };
            runOnUiThread(reloadDataRunnable);
        }
    }
}
