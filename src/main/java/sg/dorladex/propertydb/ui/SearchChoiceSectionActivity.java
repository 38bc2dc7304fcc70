/*
 * Lets the user narrow a property search by MRT/LRT line or by school level, and hands the chosen
 * items back to the screen that launched it. The launch intent's type decides whether onCreate
 * parses the mrt or the school raw JSON resource into mrtData or schoolData, and SectionAdapter
 * lays that data out as header and line rows. Tapping a row starts SearchChoiceActivity for result
 * with request code 0. onActivityResult then turns the items marked selected into JSON strings,
 * returns them with the type and closes this screen. The caller decodes that result with
 * getOptionsFromIntent.
 */
package sg.dorladex.propertydb.ui;

import app.json.GsonProvider;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import util.RecyclerViewHelper;

import androidx.appcompat.app.ActionBar;

import viewholders.HeaderViewHolder;
import viewholders.SuggestionViewHolder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import app.estate.Mrt;
import app.estate.School;

import detail.ChoiceType;
import detail.TransitData;
import detail.TransitLine;
import detail.NamedItem;
import detail.SchoolData;

import app.callbacks.BaseErrorHandlerActivity;

import config.AppConfig;

import sg.dorladex.propertydb.R;

public class SearchChoiceSectionActivity extends BaseErrorHandlerActivity {

    /**
     * Read once in onCreate from the launch intent, defaulting to 0 when the extra is absent. It
     * decides which data field is loaded and which class selected items are serialized as.
     */
    public int type;
    /**
     * After onCreate at most one of mrtData and schoolData is non-null. The adapter tests mrtData
     * first and shows nothing when both are null.
     */
    public TransitData mrtData = null;
    public SchoolData schoolData = null;
    public RecyclerView recyclerView;

    /**
     * Decodes the result intent built in onActivityResult back into Mrt or School objects, based
     * on the type extra stored alongside them. A missing options list gives an empty result, and
     * strings under any other type value are skipped, so a result of two MRT JSON strings yields
     * two Mrt items.
     */
    public static ArrayList<NamedItem> getOptionsFromIntent(Intent intent) {
        ArrayList<NamedItem> values = new ArrayList<>();
        int type = intent.getIntExtra("sg.dorladex.propertydb.type", 0);
        Gson gson = new Gson();
        List<String> options = intent.getStringArrayListExtra("sg.dorladex.propertydb.options");
        if (options != null) {
            for (String option : options) {
                if (type == ChoiceType.SearchChoiceTypeMRT.getValue()) {
                    values.add(gson.fromJson(option, Mrt.class));
                } else if (type == ChoiceType.SearchChoiceTypeSchool.getValue()) {
                    values.add(gson.fromJson(option, School.class));
                }
            }
        }
        return values;
    }

    /**
     * Sets only the type extra. Start the intent for result and read the reply with
     * getOptionsFromIntent.
     */
    public static Intent createIntent(BaseErrorHandlerActivity activity, int type) {
        Intent intent = new Intent(activity, SearchChoiceSectionActivity.class);
        intent.putExtra("sg.dorladex.propertydb.type", type);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child leaves this screen open, so the user can pick another line or level.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // The adapter's click handlers use request code 0 for every launch, so this single
            // case covers MRT, LRT and school picks.
            case 0: {
                if (data == null) break;

                // Only items whose selected flag is set are forwarded; an empty selection still
                // returns RESULT_OK with an empty options list.
                ArrayList<NamedItem> values = SearchChoiceActivity.parseOptions(data);

                Intent result = new Intent();
                result.putExtra("sg.dorladex.propertydb.type", this.type);

                Gson gson = new Gson();
                if (this.type == ChoiceType.SearchChoiceTypeMRT.getValue()) {
                    ArrayList<String> options = new ArrayList<>();
                    for (NamedItem namedItem : values) {
                        if (namedItem.selected) {
                            // The cast relies on an MRT-type SearchChoiceActivity returning Mrt
                            // instances. Passing Mrt.class makes Gson write the Mrt shape that
                            // getOptionsFromIntent reads back.
                            options.add(gson.toJson((Mrt) namedItem, Mrt.class));
                        }
                    }
                    result.putStringArrayListExtra("sg.dorladex.propertydb.options", options);
                } else if (this.type == ChoiceType.SearchChoiceTypeSchool.getValue()) {
                    ArrayList<String> options = new ArrayList<>();
                    for (NamedItem namedItem : values) {
                        if (namedItem.selected) {
                            options.add(gson.toJson((School) namedItem, School.class));
                        }
                    }
                    result.putStringArrayListExtra("sg.dorladex.propertydb.options", options);
                }
                // Finishing right after setResult sends the choice straight back to this screen's
                // caller, so each visit yields one picked group.
                setResult(RESULT_OK, result);
                finish();

                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_choice_section);

        this.type = getIntent().getIntExtra("sg.dorladex.propertydb.type", 0);

        if (this.type == ChoiceType.SearchChoiceTypeMRT.getValue()) {
            // Reads the whole raw resource into one string. readLine drops line breaks, so lines
            // are joined without them; JSON tolerates this because a newline cannot occur inside a
            // JSON string.
            Resources resources = AppConfig.getInstance().context.getResources();
            InputStream inputStream = resources.openRawResource(R.raw.mrt);
            Writer writer = new StringWriter();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = reader.readLine();
                while (line != null) {
                    writer.write(line);
                    line = reader.readLine();
                }
            } catch (Exception ex) {
                Log.e("MRTData", "Unhandled exception while using JSONResourceReader", ex);
            } finally {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    Log.e("MRTData", "Unhandled exception while using JSONResourceReader", ex);
                }
            }
            this.mrtData = GsonProvider.gson().fromJson(writer.toString(), TransitData.class);
        } else if (this.type == ChoiceType.SearchChoiceTypeSchool.getValue()) {
            // Same read-and-parse sequence as the MRT branch, but from the school resource into
            // SchoolData.
            Resources resources = AppConfig.getInstance().context.getResources();
            InputStream inputStream = resources.openRawResource(R.raw.school);
            Writer writer = new StringWriter();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = reader.readLine();
                while (line != null) {
                    writer.write(line);
                    line = reader.readLine();
                }
            } catch (Exception ex) {
                Log.e("SchoolData", "Unhandled exception while using JSONResourceReader", ex);
            } finally {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    Log.e("SchoolData", "Unhandled exception while using JSONResourceReader", ex);
                }
            }
            this.schoolData = GsonProvider.gson().fromJson(writer.toString(), SchoolData.class);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The Up arrow is handled in onOptionsItemSelected as a plain finish.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.recyclerView = findViewById(R.id.search_choice_section_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        RecyclerViewHelper.setup(this, this.recyclerView);
        this.recyclerView.setAdapter(new SectionAdapter());
    }

    /**
     * Returns true without inflating anything, so no menu items are shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                // Finishing without setResult gives the caller RESULT_CANCELED, which the activity
                // framework uses by default.
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * In MRT mode the rows are: 0 MRT header, 1..m MRT lines, m+1 LRT header, then the LRT lines,
     * where m is the MRT line count. In school mode they are: 0 header, 1 primary, 2 secondary.
     * getItemCount, getItemViewType and onBindViewHolder must all agree on this layout.
     */
    public final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int ViewTypeSuggestion = 1;
        private static final int ViewTypeHeader = 2;

        @Override
        public int getItemCount() {
            if (mrtData != null) {
                // MRT header, MRT lines, LRT header, LRT lines
                return 2 + mrtData.getMrtLines().size() + mrtData.getLrtLines().size();
            } else if (schoolData != null) {
                // Header plus primary and secondary school entries
                return 3;
            }

            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (mrtData != null) {
                // With 5 MRT lines, positions 1 to 5 are MRT lines, 6 is the LRT header, and 7
                // onward are LRT lines.
                if (position >= 1 && position <= mrtData.getMrtLines().size()) {
                    return ViewTypeSuggestion;
                } else if (position >= (2 + mrtData.getMrtLines().size())) {
                    return ViewTypeSuggestion;
                } else {
                    return ViewTypeHeader;
                }
            } else if (schoolData != null) {
                if (position == 1 || position == 2) {
                    return ViewTypeSuggestion;
                }
                return ViewTypeHeader;
            }
            // Not reached in practice, because with no data loaded getItemCount is 0.
            return ViewTypeHeader;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case ViewTypeSuggestion: {
                    SuggestionViewHolder vh = (SuggestionViewHolder) holder;
                    if (mrtData != null) {
                        if (position >= 1 && position <= mrtData.getMrtLines().size()) {
                            // The header at row 0 shifts MRT lines down by one, hence position -
                            // 1.
                            TransitLine item = mrtData.getMrtLines().get(position - 1);
                            vh.bind(item.getName());
                            vh.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Offers the tapped line's stations as choices. getOuter is
                                    // used because this inside the listener is the listener
                                    // itself, not the activity.
                                    Intent intent = SearchChoiceActivity.createIntent(getOuter(), ChoiceType.SearchChoiceTypeMRT.getValue(), item.getStations());
                                    getOuter().startActivityForResult(intent, 0);
                                }
                            });
                        } else if (position >= (2 + mrtData.getMrtLines().size())) {
                            // Skips the m MRT rows and both headers; with 5 MRT lines, position 7
                            // maps to index 7 - 5 - 2 = 0, the first LRT line.
                            int index = position - mrtData.getMrtLines().size() - 2;
                            TransitLine item = mrtData.getLrtLines().get(index);
                            vh.bind(item.getName());
                            vh.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = SearchChoiceActivity.createIntent(getOuter(), ChoiceType.SearchChoiceTypeMRT.getValue(), item.getStations());
                                    getOuter().startActivityForResult(intent, 0);
                                }
                            });
                        }
                    } else if (schoolData != null) {
                        if (position == 1) {
                            // School rows have fixed string labels and pass the whole primary or
                            // secondary list to the chooser.
                            vh.bind(getString(R.string.search_primary_school));
                            vh.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = SearchChoiceActivity.createIntent(getOuter(), ChoiceType.SearchChoiceTypeSchool.getValue(), schoolData.getPrimarySchools());
                                    getOuter().startActivityForResult(intent, 0);
                                }
                            });
                        } else if (position == 2) {
                            vh.bind(getString(R.string.search_secondary_school));
                            vh.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = SearchChoiceActivity.createIntent(getOuter(), ChoiceType.SearchChoiceTypeSchool.getValue(), schoolData.getSecondarySchools());
                                    getOuter().startActivityForResult(intent, 0);
                                }
                            });
                        }
                    }
                    break;
                }
                case ViewTypeHeader: {
                    HeaderViewHolder vh = (HeaderViewHolder) holder;
                    if (mrtData != null) {
                        // Row 0 takes the MRT title and row m+1 the LRT title; no other header
                        // rows exist in MRT mode.
                        if (position == 0) {
                            vh.bind(getString(R.string.search_mrt));
                        } else if (position == (1 + mrtData.getMrtLines().size())) {
                            vh.bind(getString(R.string.search_lrt));
                        }
                    }
                    break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(SearchChoiceSectionActivity.this);
            switch (viewType) {
                case ViewTypeSuggestion: {
                    return new SuggestionViewHolder(inflater, parent);
                }
                case ViewTypeHeader: {
                    return new HeaderViewHolder(inflater, parent);
                }
            }
            // Falls back to a header holder for any unknown view type; getItemViewType only ever
            // returns the two constants.
            return new HeaderViewHolder(inflater, parent);
        }

        /**
         * Gives the anonymous click listeners access to the enclosing activity so they can start
         * other activities for result.
         */
        final SearchChoiceSectionActivity getOuter() {
            return SearchChoiceSectionActivity.this;
        }
    }
}
