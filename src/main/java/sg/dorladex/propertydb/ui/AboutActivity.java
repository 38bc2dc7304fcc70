/*
 * Shows a fixed three-row list in which row 0 is an unbound header and rows 1 and 2 open the terms
 * of service and the privacy policy as web pages. onCreate puts a vertical LinearLayoutManager and
 * the inner adapter on the recycler view. The adapter decides each row's type and action only from
 * its position. The action bar's Up arrow finishes the activity.
 */
package sg.dorladex.propertydb.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.BaseErrorHandlerActivity;

import util.RecyclerViewHelper;

import viewholders.HeaderViewHolder;
import viewholders.SuggestionViewHolder;

import sg.dorladex.propertydb.R;

public class AboutActivity extends BaseErrorHandlerActivity {

    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.about_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Runs after the layout manager is set and before the adapter is attached.
        RecyclerViewHelper.setup(this, recyclerView);
        AboutAdapter adapter = new AboutAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the options menu stays empty; the Up arrow is still
        // delivered to onOptionsItemSelected.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the Up arrow enabled in onCreate; finishing returns to whatever
        // screen lies below in the back stack.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter whose rows are fixed by position: changing the row count means updating
     * getItemViewType, getItemCount and onBindViewHolder together.
     */
    public final class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public final int getItemViewType(int position) {
            // Position 1 or 2 gives type 0 (link row), and every other position gives type 1
            // (header), so position 0 is a header.
            if (position == 1 || position == 2) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public final int getItemCount() {
            return 3;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(AboutActivity.this);
            // Type 0 builds a SuggestionViewHolder and any other type builds a header, matching
            // the types from getItemViewType.
            if (viewType == 0) {
                return new SuggestionViewHolder(inflater, parent);
            } else {
                return new HeaderViewHolder(inflater, parent);
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is worked out again from the position, which keeps the cast below
            // consistent with the holder that onCreateViewHolder built for that type.
            int viewType = getItemViewType(position);
            Context context = AboutActivity.this;
            if (viewType == 0) {
                SuggestionViewHolder suggestionHolder = (SuggestionViewHolder) holder;
                if (position == 1) {
                    suggestionHolder.bind(context.getString(R.string.account_terms_of_service));
                    // The listener is set on every bind, replacing any listener a recycled holder
                    // carried from another row.
                    suggestionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            Uri uri = Uri.parse("https://realtyhub.example/terms-of-service/");
                            // buildUpon().build() rebuilds the same URI with nothing added.
                            uri = uri.buildUpon().build();
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // ACTION_VIEW on an http(s) URI is resolved by the system, normally to
                            // a browser; startActivity throws ActivityNotFoundException if no app
                            // can handle it.
                            startActivity(intent);
                        }
                    });
                } else if (position == 2) {
                    suggestionHolder.bind(context.getString(R.string.account_privacy_policy));
                    suggestionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            Uri uri = Uri.parse("https://realtyhub.example/privacy-policy/");
                            uri = uri.buildUpon().build();
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }
}
