package config;

import android.content.Context;

/**
 * App-wide values set in Application.onCreate: the application context and the version name.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public Context context;
    public String version;

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
