/*
 * Shows a community profile menu of four rows: row 0 is an empty spacer, and rows 1 to 3 each show
 * an icon and a title. Tapping rows 1 to 3 opens TopicsActivity, RepliesActivity and
 * FavoriteTopicsActivity. The inner adapter chooses holders and actions by position alone. The
 * action bar's Up arrow finishes the activity.
 */
package sg.dorladex.propertydb.ui;

import android.content.Context;
import android.content.Intent;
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

import app.profile.ui.ProfileHolder;

import util.RecyclerViewHelper;

import holder.EmptyViewHolder;

import sg.dorladex.propertydb.R;

public class CommunityProfileActivity extends BaseErrorHandlerActivity {

    public RecyclerView recyclerView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_profile);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.community_profile_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);
        ProfileAdapter adapter = new ProfileAdapter();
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

    public final class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public final int getItemViewType(int position) {
            // Positions 1 to 3 give type 1 (profile row); position 0 and any other position give
            // type 2 (spacer).
            if (position == 1 || position == 2 || position == 3) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public final int getItemCount() {
            // Fixed count: the spacer plus three navigation rows.
            return 4;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            Context context = CommunityProfileActivity.this;
            // Type 2 spacer rows need no binding and are skipped.
            if (viewType == 1) {
                ProfileHolder profileHolder = (ProfileHolder) holder;
                if (position == 1) {
                    // Context.getDrawable(int) needs API level 21 or higher.
                    profileHolder.bind(
                            context.getDrawable(R.drawable.ic_community_profile_topic),
                            context.getString(R.string.title_activity_community_topics));
                    // Setting the listener on every bind replaces whatever action a recycled
                    // holder had for another position.
                    profileHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            // Explicit intent started from the outer activity; the new screen is
                            // pushed on top of this one.
                            Intent intent = new Intent(getActivity(), TopicsActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                } else if (position == 2) {
                    profileHolder.bind(
                            context.getDrawable(R.drawable.ic_community_profile_reply),
                            context.getString(R.string.title_activity_community_replies));
                    profileHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            Intent intent = new Intent(getActivity(), RepliesActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                } else if (position == 3) {
                    profileHolder.bind(
                            context.getDrawable(R.drawable.ic_community_profile_favorite),
                            context.getString(R.string.title_activity_community_favorites));
                    profileHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            Intent intent = new Intent(getActivity(), FavoriteTopicsActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(CommunityProfileActivity.this);
            // Type 1 gets a ProfileHolder and every other type gets an EmptyViewHolder, matching
            // getItemViewType.
            if (viewType == 1) {
                return new ProfileHolder(inflater, parent);
            } else {
                return new EmptyViewHolder(inflater, parent);
            }
        }

        /**
         * Returns the outer activity, so the anonymous click listeners do not need the qualified
         * CommunityProfileActivity.this.
         */
        final CommunityProfileActivity getActivity() {
            return CommunityProfileActivity.this;
        }
    }
}
