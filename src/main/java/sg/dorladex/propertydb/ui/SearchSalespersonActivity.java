/*
 * Screen for searching salespersons, with a search box in a custom action bar and two lists that
 * swap places. While the box is empty, the saved search history shows; once it has text, each edit
 * sends a suggestion request and the suggestion list shows instead. Pressing the keyboard's search
 * action saves a new query to history and opens SearchSalespersonResultActivity. History lives in
 * the SearchHistory singleton and in SharedPreferences. Every history change is announced through
 * LocalBroadcastHub, and historyReceiver redraws the history list in response.
 */
package sg.dorladex.propertydb.ui;

import androidx.appcompat.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import app.api.ApiClient;
import app.api.SearchSalespersonResponseCallback;
import broadcast.LocalBroadcastHub;
import app.callbacks.BaseErrorHandlerActivity;
import app.callbacks.SearchSalespersonCallback;
import app.estate.Salesperson;
import app.estate.SalespersonSearchResult;
import history.SearchHistory;
import http.RequestHelper;
import util.RecyclerViewHelper;
import viewholders.HeaderViewHolder;
import history.HistoryViewHolder;
import viewholders.SuggestionViewHolder;

import java.util.ArrayList;
import java.util.HashSet;

import okhttp3.HttpUrl;
import okhttp3.Request;

import sg.dorladex.propertydb.R;

public class SearchSalespersonActivity extends BaseErrorHandlerActivity {
    public static final int DEFAULT_INDEX = 0;

	public EditText searchEdit;
	public RecyclerView historyList;
	public RecyclerView suggestionList;
	public SalespersonSearchResult suggestions;


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_salesperson);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// searchEdit is only assigned inside this branch, so without an action bar there is no
			// search box and no listeners are attached.
			actionBar.setCustomView(R.layout.elralor_toolbar_search);
			// display option flags
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayHomeAsUpEnabled(true);

			View actionBarView = actionBar.getCustomView();
			searchEdit = actionBarView.findViewById(R.id.toolbar_search_edit_text);
			searchEdit.setHint(R.string.search_action_search_salesperson);
		}

		historyList = findViewById(R.id.search_salesperson_recycler_view);
		historyList.setLayoutManager(new LinearLayoutManager(this));
		RecyclerViewHelper.setup(this, historyList);

		suggestionList = findViewById(R.id.search_salesperson_suggestion_recycler_view);
		suggestionList.setLayoutManager(new LinearLayoutManager(this));
		RecyclerViewHelper.setup(this, suggestionList);

		historyList.setAdapter(new HistoryAdapter());
		suggestionList.setAdapter(new SuggestionAdapter());

		if (searchEdit != null) {
			searchEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					// The text is not trimmed here, unlike on the search action, so "tan " is sent
					// as typed. A request goes out on every edit that leaves text in the box.
					final String query = editable.toString();
					// An empty box sends no request and brings back the history list.
					if (TextUtils.isEmpty(query)) {
						suggestionList.setVisibility(View.GONE);
						historyList.setVisibility(View.VISIBLE);
						return;
					}

					historyList.setVisibility(View.GONE);
					suggestionList.setVisibility(View.VISIBLE);

					ApiClient client = ApiClient.getInstance();
					SearchSalespersonCallback callback = new SearchSalespersonCallback(SearchSalespersonActivity.this);
					HttpUrl.Builder urlBuilder = HttpUrl.get("https://api.homes.example/api/v1/salespersons/search-suggestions/").newBuilder();
					// HttpUrl.Builder encodes the query value, so spaces and symbols typed by the
					// user reach the server intact.
					urlBuilder.addQueryParameter("query", query);
					Request request = RequestHelper.build(urlBuilder, new Request.Builder());
					client.client.newCall(request).enqueue(new SearchSalespersonResponseCallback(callback));
				}
			});

			searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
					// Only the search action is handled; any other action returns false, so the
					// keyboard's default behaviour still applies.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						String query = searchEdit.getText().toString().trim();
						if (!TextUtils.isEmpty(query)) {
							SearchHistory history = SearchHistory.getInstance();
							boolean saved = false;
							// The duplicate check ignores case. With "tan" already saved,
							// searching "Tan" adds nothing, but the search still runs with "Tan".
							for (String item : history.salespersonSearches) {
								if (item.equalsIgnoreCase(query)) {
									saved = true;
									break;
								}
							}

							// new queries go first, known ones are not added again
							if (!saved) {
								// Index 0 makes the in-memory list newest first, and the history
								// adapter binds rows straight from it.
								history.salespersonSearches.add(0, query);
								SharedPreferences.Editor editor = history.preferences.edit();
								// A string set keeps no order and no duplicates, so the
								// newest-first order of salespersonSearches is not what is written to
								// preferences.
								editor.putStringSet("sg.dorladex.propertydb.search_salesperson_history", new HashSet<>(history.salespersonSearches));
								editor.apply();
								// This broadcast is what makes historyReceiver refresh the history
								// list on screen.
								LocalBroadcastHub.getInstance().sendBroadcast(new Intent("kSearchHistoryManagerChangedNotification"));
							}
						}

						// A query that is only spaces trims to empty, so the action returns false
						// and nothing opens.
						if (!TextUtils.isEmpty(query)) {
							Intent intent = new Intent(SearchSalespersonActivity.this, SearchSalespersonResultActivity.class);
							intent.putExtra("sg.dorladex.propertydb.query", query);

							startActivity(intent);

							return true;
						}
					}
					return false;
				}
			});
		}

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		LocalBroadcastHub.getInstance().registerReceiver(historyReceiver, new IntentFilter("kSearchHistoryManagerChangedNotification"));
	}

	/**
	 * onReceive posts the refresh through runOnUiThread, because notifyDataSetChanged must run on
	 * the main thread.
	 */
	public final BroadcastReceiver historyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// A full refresh is used because the adapter reads the SearchHistory list
					// directly and has no record of which rows changed.
					historyList.getAdapter().notifyDataSetChanged();
				}
			};

			runOnUiThread(runnable);
		}
	};

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Hiding the keyboard before finishing keeps it from staying open over the previous
			// screen.
			hideKeyboard();
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// Focus returns to the search box each time the screen comes back into view.
		searchEdit.requestFocus();
	}	
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		LocalBroadcastHub.getInstance().unregisterReceiver(historyReceiver);
	}

	/**
	 * Holds no data of its own. Its count and rows come from
	 * SearchHistory.getInstance().salespersonSearches at call time, so any change to that list
	 * must be followed by notifyDataSetChanged.
	 */
	public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(SearchSalespersonActivity.this);
			if (viewType == 0) {
				return new HistoryViewHolder(inflater, parent);
			} else {
				return new HeaderViewHolder(inflater, parent);
			}
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The cast is sound because getItemViewType returns 0 for every position, so
			// onCreateViewHolder always creates HistoryViewHolder rows.
			HistoryViewHolder viewHolder = (HistoryViewHolder) holder;

			// query is final so the click and long-press listeners below capture this row's text.
			final String query = SearchHistory.getInstance().salespersonSearches.get(position);
			viewHolder.bind(query);
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), SearchSalespersonResultActivity.class);
					intent.putExtra("sg.dorladex.propertydb.query", query);
					getActivity().startActivity(intent);
				}
			});

			// A long press asks for confirmation. Only "yes" deletes the entry; "no" uses
			// NoButtonListener and changes nothing.
			viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					AlertDialog.Builder builder = new AlertDialog.Builder(SearchSalespersonActivity.this);
					builder.setTitle(query);
					builder.setMessage(R.string.search_confirm_delete_history);
					builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							SearchHistory history = SearchHistory.getInstance();
							// A new list is built instead of removing entries while iterating,
							// which would throw ConcurrentModificationException. Every entry equal
							// to query ignoring case is dropped, so "Tan" and "tan" both go.
							ArrayList<String> remaining = new ArrayList<>();
							for (String item : history.salespersonSearches) {
								if (!item.equalsIgnoreCase(query)) {
									remaining.add(item);
								}
							}
							// The list reference is replaced, so the adapter picks up the new list
							// on its next read.
							history.salespersonSearches = remaining;

							SharedPreferences.Editor editor = history.preferences.edit();
							// The remaining entries are written back as an unordered set, just as
							// when a search is saved.
							editor.putStringSet("sg.dorladex.propertydb.search_salesperson_history", new HashSet<>(history.salespersonSearches));
							editor.apply();
							LocalBroadcastHub.getInstance().sendBroadcast(new Intent("kSearchHistoryManagerChangedNotification"));
						}
					});
					builder.setNegativeButton(R.string.no, new NoButtonListener());
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.show();
					return true;
				}
			});
		}

		@Override
		public final int getItemCount() {
			return SearchHistory.getInstance().salespersonSearches.size();
		}

		@Override
		public final int getItemViewType(int position) {
			return 0;
		}

		private SearchSalespersonActivity getActivity() {
			return SearchSalespersonActivity.this;
		}
	}

	/**
	 * Shows the rows of the suggestions field: one row per salesperson, bound with the name and
	 * with the typed query highlighted inside it.
	 */
	public final class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(SearchSalespersonActivity.this);
			if (viewType == 1) {
				return new SuggestionViewHolder(inflater, parent);
			} else {
				return new HeaderViewHolder(inflater, parent);
			}
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int itemViewType = getItemViewType(position);
			if (itemViewType == 1) {
				final SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;

				// The position indexes the salesperson list directly, with no offset for a header
				// row.
				final Salesperson salesperson = suggestions.getSalespersons().get(position);

				final String name = salesperson.getName();
				String query = suggestions.getQuery();

				SpannableStringBuilder builder = new SpannableStringBuilder(name);

				// whole name in bold, the matched part in the default weight
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					// TypefaceSpan(Typeface) exists only from API 28. On older devices names are
					// not bolded, and only the colour highlight below is applied.
					Typeface bold = Typeface.DEFAULT_BOLD;
					builder.setSpan(new TypefaceSpan(bold), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// The first match is found ignoring case. For the name "Tan Ah Kow" and the query
				// "ah", startIndex is 4, so characters 4 to 6 ("Ah") are coloured.
				int startIndex = name.toLowerCase().indexOf(query.toLowerCase());
				// If the query is not found in the name, for example because it matched another
				// field on the server, the name is shown with no highlight.
				if (startIndex >= 0) {
					int attrValueColor = SearchSalespersonActivity.this.getResources().getColor(R.color.colorAttributeValue);
					builder.setSpan(new ForegroundColorSpan(attrValueColor), startIndex, startIndex + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						Typeface normal = Typeface.DEFAULT;
						// This span covers the same range as the colour span, so the matched text
						// is drawn in the normal weight over the bold span applied to the whole
						// name.
						builder.setSpan(new TypefaceSpan(normal), startIndex, startIndex + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

				viewHolder.bind(builder);
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = SalespersonDetailActivity.createIntent(getActivity(), salesperson);
						getActivity().startActivity(intent);
					}
				});

			} else {
				HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
				headerViewHolder.bind(getString(R.string.home_salesperson));
			}
		}

		@Override
		public final int getItemCount() {
			// A null suggestions value gives zero rows, which keeps getItemViewType and
			// onBindViewHolder from reading it before it is set.
			return (suggestions == null) ? 0 : suggestions.getSalespersons().size();
		}

		@Override
		public final int getItemViewType(int position) {
			// The item count equals the salesperson list size, so every position the adapter uses
			// is below that size and gets type 1.
			return (position < suggestions.getSalespersons().size()) ? 1 : 2;
		}

		private SearchSalespersonActivity getActivity() {
			return SearchSalespersonActivity.this;
		}
	}
}
