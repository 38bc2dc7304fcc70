package app.styleable;

import sg.dorladex.propertydb.R;

/**
 * Attribute arrays for obtainStyledAttributes: index 0 the text appearance (for a view) or the
 * letter spacing (for a text appearance), 1 and 2 the platform's and the app's line height.
 */
public final class Styleables {
    private Styleables() {
    }

    /**
     * Entries are read by position, as the class comment lists them, so the order must be kept.
     */
    public static final int[] textView = {android.R.attr.textAppearance, android.R.attr.lineHeight, R.attr.lineHeight};
    public static final int[] textAppearance = {android.R.attr.letterSpacing, android.R.attr.lineHeight, R.attr.lineHeight};
}
