package app.attr;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of the theme's attributes.
 */
public final class ThemeAttributes {
    private ThemeAttributes() {
    }

    /** The theme's boolean for the attribute, or the default when the theme has none. */
    public static boolean resolveBoolean(Context context, int attribute, boolean defaultValue) {
        TypedValue value = new TypedValue();
        // Passing true follows references to the final value. A value of any other type, such as
        // an integer, also falls back to the default.
        if (context.getTheme().resolveAttribute(attribute, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
