package history;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Set;

import config.AppConfig;

/**
 * Recent searches, newest first: one list per search screen, each kept in the default preferences
 * under its own key. The screens add, remove and save entries themselves and announce changes
 * with a kSearchHistoryManagerChangedNotification broadcast.
 */
public final class SearchHistory {
    private static SearchHistory instance;

    public final SharedPreferences preferences;
    /** Condo searches. */
    public ArrayList<String> history;
    /** HDB searches. */
    public ArrayList<String> entries;
    /** Salesperson searches. */
    public ArrayList<String> items;
    /** Topic searches. */
    public ArrayList<String> histories;

    private SearchHistory(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        history = load("sg.dorladex.propertydb.search_condo_history");
        entries = load("sg.dorladex.propertydb.search_hdb_history");
        items = load("sg.dorladex.propertydb.search_salesperson_history");
        histories = load("sg.dorladex.propertydb.search_topic_history");
    }

    public static synchronized SearchHistory getInstance() {
        if (instance == null) {
            instance = new SearchHistory(AppConfig.getInstance().context);
        }
        return instance;
    }

    private ArrayList<String> load(String key) {
        Set<String> saved = preferences.getStringSet(key, null);
        return saved == null ? new ArrayList<>() : new ArrayList<>(saved);
    }
}
