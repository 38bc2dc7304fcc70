package config;

import android.content.Context;

import com.squareup.picasso.Transformation;

import app.picture.RoundedSquareTransform;

/**
 * App-wide values set in Application.onCreate: the application context and the version name;
 * and the round crop that avatars are shown with.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Null until Application.onCreate sets it; SearchHistory and SessionManager read it.
     */
    public Context context;
    public String version;
    /**
     * Created once with the instance and never replaced.
     */
    public final Transformation imageTransformation = new RoundedSquareTransform();

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
