/*
 * Lets the user report a community topic or reply. The target id arrives as an intent extra. The
 * list shows six reasons (positions 0 to 5); choosing reason 5 grows the list to eight rows, with
 * a spacer at 6 and a free-text field at 7. The adapter writes selectedReason, otherReasonSelected
 * and customReason. The submit menu item reads them, checks them, and POSTs a form of the id and
 * the reason to the topic or reply report endpoint on ApiClient's OkHttpClient. The response goes
 * to the matching response callback.
 */
package sg.dorladex.propertydb.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.TopicReportResponseCallback;
import app.api.ReplyReportResponseCallback;

import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.TopicReportCallback;
import app.callbacks.ReplyReportCallback;

import app.elralor.adapter.TextViewAttributeViewHolder;

import util.RecyclerViewHelper;

import holder.EmptyViewHolder;
import viewholders.ReasonViewHolder;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import sg.dorladex.propertydb.R;

public class CommunityReportActivity extends BaseErrorHandlerActivity {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    /**
     * Zero stands for "no id given"; a submission needs an id greater than zero.
     */
    private static final int defaultId = 0;
    /**
     * Drives getItemCount: true adds the spacer and the free-text row.
     */
    public boolean otherReasonSelected;
    /**
     * -1 means no reason chosen; otherwise it is a reason position from 0 to 5.
     */
    public int selectedReason;
    /**
     * Null until the user types in the free-text row; updated on every text change.
     */
    public String customReason;
    public int topicId = defaultId;
    public int replyId = defaultId;

    /**
     * Maps reason positions 0 to 5 to their strings, for example 3 to the spam reason; any other
     * position returns null. Position 5 is only a label, and submit sends customReason in its
     * place.
     */
    public final String getReasonText(int position) {
        String text = null;
        switch (position) {
            case 0:
                text = getString(R.string.report_classified_illegal);
                break;
            case 1:
                text = getString(R.string.report_classified_counterfeit);
                break;
            case 2:
                text = getString(R.string.report_classified_wrong_category);
                break;
            case 3:
                text = getString(R.string.report_classified_spam);
                break;
            case 4:
                text = getString(R.string.report_classified_repeated);
                break;
            case 5:
                text = getString(R.string.report_classified_others);
                break;
        }
        return text;
    }

    /**
     * Same cross-fade as elsewhere: visibility is set at once and again when each alpha animation
     * ends, and a later call's listener replaces the earlier one.
     */
    public final void showProgress(final boolean show) {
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
        setContentView(R.layout.activity_community_report);
        Intent intent = getIntent();
        // A missing extra yields 0, so that target is never posted.
        topicId = intent.getIntExtra("sg.dorladex.propertydb.topic_id", defaultId);
        replyId = intent.getIntExtra("sg.dorladex.propertydb.reply_id", defaultId);
        // Reset on each creation, so a rebuilt activity starts with nothing selected.
        selectedReason = -1;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        progressBar = findViewById(R.id.community_report_progress_bar);
        recyclerView = findViewById(R.id.community_report_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, recyclerView);
        ReasonAdapter adapter = new ReasonAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The inflated menu supplies the submit item handled below.
        inflater.inflate(R.menu.activity_community_report, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_submit) {
            // Checks run in order: first that a reason is chosen, then for reason 5 that the
            // custom text is non-empty; TextUtils.isEmpty is true for both null and "".
            if (selectedReason == -1) {
                String errorText = getString(R.string.report_classified_error_choose_reason);
                showErrorMessage(errorText);
                return true;
            }
            String reason = null;
            if (selectedReason == 5) {
                if (TextUtils.isEmpty(customReason)) {
                    String errorText = getString(R.string.report_classified_error_empty_reason);
                    showErrorMessage(errorText);
                    return true;
                } else {
                    reason = customReason;
                }
            } else {
                // For example, selectedReason 3 sends the spam string itself as the reason.
                reason = getReasonText(selectedReason);
            }
            hideKeyboard();
            showProgress(true);
            // The topic id is checked first, so a topic is reported when both ids are positive;
            // when neither is positive neither branch runs and the method still returns true.
            if (topicId > 0) {
                ApiClient client = ApiClient.getInstance();
                TopicReportCallback callback = new TopicReportCallback(CommunityReportActivity.this);
                // Parallel lists: the name at index i is paired with the value at index i when the
                // form is built.
                ArrayList names = new ArrayList<>();
                ArrayList values = new ArrayList<>();
                String topicIdText = Integer.toString(topicId);
                if (topicIdText == null) {
                    throw new NullPointerException("value == null");
                }
                names.add("topic_id");
                values.add(topicIdText);
                if (reason == null) {
                    throw new NullPointerException("value == null");
                }
                names.add("reason");
                values.add(reason);
                // FormBody encodes the fields as application/x-www-form-urlencoded, for example
                // topic_id 42 and reason "abc" become topic_id=42&reason=abc.
                FormBody.Builder form = new FormBody.Builder();
                for (int i = 0; i < names.size(); i++) {
                    form.add((String) names.get(i), (String) values.get(i));
                }
                FormBody body = form.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://api.realtyhub.example/api/v1/community-topic-reports/");
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                OkHttpClient httpClient = client.client;
                // Asynchronous; the report result comes back through the response callback around
                // the activity-bound callback.
                httpClient.newCall(request).enqueue(new TopicReportResponseCallback(callback));
            } else if (replyId > 0) {
                ApiClient client = ApiClient.getInstance();
                ReplyReportCallback callback = new ReplyReportCallback(CommunityReportActivity.this);
                ArrayList names = new ArrayList<>();
                ArrayList values = new ArrayList<>();
                String replyIdText = Integer.toString(replyId);
                if (replyIdText == null) {
                    throw new NullPointerException("value == null");
                }
                // Same form shape as the topic branch, with reply_id in place of topic_id.
                names.add("reply_id");
                values.add(replyIdText);
                if (reason == null) {
                    throw new NullPointerException("value == null");
                }
                names.add("reason");
                values.add(reason);
                FormBody.Builder form = new FormBody.Builder();
                for (int i = 0; i < names.size(); i++) {
                    form.add((String) names.get(i), (String) values.get(i));
                }
                FormBody body = form.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://api.realtyhub.example/api/v1/community-reply-reports/");
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                OkHttpClient httpClient = client.client;
                // Enqueued the same way as the topic report, on the reply report endpoint.
                httpClient.newCall(request).enqueue(new ReplyReportResponseCallback(callback));
            }
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final class ReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public final int getItemViewType(int position) {
            // Positions 0 to 5 give type 0 (reason), 7 gives type 1 (text field), and 6 or any
            // other position gives type 2 (spacer).
            if (position >= 0 && position <= 5) {
                return 0;
            } else if (position == 7) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public final int getItemCount() {
            // Eight rows means reasons 0 to 5, the spacer at 6 and the text field at 7; otherwise
            // only the six reasons show.
            if (otherReasonSelected) {
                return 8;
            }
            return 6;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(CommunityReportActivity.this);
            if (viewType == 0) {
                return new ReasonViewHolder(inflater, parent);
            } else if (viewType == 1) {
                return new TextViewAttributeViewHolder(inflater, parent);
            }
            return new EmptyViewHolder(inflater, parent);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            if (viewType == 0) {
                ReasonViewHolder reasonHolder = (ReasonViewHolder) holder;
                String reasonText = getReasonText(position);
                // Only the selected row shows its check icon; INVISIBLE keeps the icon's space so
                // the text does not shift.
                if (position == selectedReason) {
                    reasonHolder.textView.setText(reasonText);
                    reasonHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    reasonHolder.textView.setText(reasonText);
                    reasonHolder.checkIcon.setVisibility(View.INVISIBLE);
                }
                reasonHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The final position captured at bind time becomes the selection.
                        // notifyDataSetChanged then rebinds every row and re-reads the count,
                        // which adds or removes rows 6 and 7. Leaving reason 5 keeps the last
                        // customReason, but it is read only while reason 5 is selected.
                        selectedReason = position;
                        if (selectedReason == 5) {
                            otherReasonSelected = true;
                        } else {
                            otherReasonSelected = false;
                        }
                        notifyDataSetChanged();
                    }
                });
            } else if (viewType == 1) {
                TextViewAttributeViewHolder textHolder = (TextViewAttributeViewHolder) holder;
                textHolder.editText.setHint(R.string.report_reason_of_report);
                // A fresh listener is set on each bind, so the text field always writes into this
                // activity's customReason.
                textHolder.listener = new TextViewAttributeViewHolder.TextReportListener() {
                    @Override
                    public void onTextChanged(String text) {
                        customReason = text;
                    }
                };
            }
        }

        /**
         * Returns the outer activity instance.
         */
        final CommunityReportActivity getActivity() {
            return CommunityReportActivity.this;
        }
    }
}
