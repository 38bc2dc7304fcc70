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
    public ArrayList<String> condoSearches;
    /** HDB searches. */
    public ArrayList<String> hdbSearches;
    /** Salesperson searches. */
    public ArrayList<String> salespersonSearches;
    /** Topic searches. */
    public ArrayList<String> topicSearches;

    private SearchHistory(Context context) {
        // The default preferences, which SessionManager also writes.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        condoSearches = load("sg.dorladex.propertydb.search_condo_history");
        hdbSearches = load("sg.dorladex.propertydb.search_hdb_history");
        salespersonSearches = load("sg.dorladex.propertydb.search_salesperson_history");
        topicSearches = load("sg.dorladex.propertydb.search_topic_history");
    }

    /**
     * Synchronized so that concurrent first calls build one instance. AppConfig.context must
     * already be set.
     */
    public static synchronized SearchHistory getInstance() {
        if (instance == null) {
            instance = new SearchHistory(AppConfig.getInstance().context);
        }
        return instance;
    }

    private ArrayList<String> load(String key) {
        // Without a saved set, the list starts empty.
        Set<String> saved = preferences.getStringSet(key, null);
        // A string set keeps no order and no duplicates. The list takes whatever order the set
        // iterates in.
        return saved == null ? new ArrayList<>() : new ArrayList<>(saved);
    }
}
