/*
 * Text view that takes its line height from its text appearance, but only when
 * ThemeAttributes.resolveBoolean yields true for textAppearanceLineHeightEnabled (true is passed
 * as its default). At construction it first looks for a line height set on the view itself. Only
 * if none is found does it read the text appearance reference and apply that appearance's value
 * through applyLineHeight. Later setTextAppearance calls apply the new appearance's line height
 * the same way. resolveDimension is the shared lookup: it tries attribute indices in order and
 * follows theme attribute references.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.attr.ThemeAttributes;
import app.styleable.Styleables;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import sg.dorladex.propertydb.R;

public final class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        // The context is wrapped with MaterialThemeOverlay before reaching the superclass, and
        // getContext below returns that themed context, which every later lookup uses.
        super(MaterialThemeOverlay.wrap(context, attributeSet, android.R.attr.textViewStyle, 0), attributeSet, android.R.attr.textViewStyle);
        Context themedContext = getContext();
        if (ThemeAttributes.resolveBoolean(themedContext, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme theme = themedContext.getTheme();
            int[] styleable = Styleables.textView;
            TypedArray attributes = theme.obtainStyledAttributes(attributeSet, styleable, android.R.attr.textViewStyle, 0);
            // Indices 1 and 2 of the textView styleable are tried in that order; -1 means neither
            // holds a dimension.
            int viewLineHeight = resolveDimension(themedContext, attributes, 1, 2);
            attributes.recycle();
            // Only fall back to the text appearance's line height when the view sets none itself.
            if (viewLineHeight == -1) {
                TypedArray appearanceAttributes = theme.obtainStyledAttributes(attributeSet, styleable, android.R.attr.textViewStyle, 0);
                // Index 0 holds the text appearance reference; -1 means the view names none, so
                // nothing is applied.
                int resourceId = appearanceAttributes.getResourceId(0, -1);
                appearanceAttributes.recycle();
                if (resourceId != -1) {
                    applyLineHeight(resourceId, theme);
                }
            }
        }
    }

    // Returns the first dimension found at the given indices, resolving theme attribute references; -1 if none.
    public static int resolveDimension(Context context, TypedArray typedArray, int... indices) {
        int dimension = -1;
        // The loop stops at the first index giving a non-negative size, so 0 counts as found.
        // Example: with indices (1, 2), an unset index 1 yields -1 and an index 2 of 20px ends the
        // loop with 20.
        for (int index = 0; index < indices.length && dimension < 0; index++) {
            int attr = indices[index];
            TypedValue typedValue = new TypedValue();
            // A TYPE_ATTRIBUTE value is a theme reference whose data is the attribute id, so it is
            // resolved against the theme before a size is read; absent values fall to the else
            // branch and yield -1.
            if (typedArray.getValue(attr, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimension = themeAttributes.getDimensionPixelSize(0, -1);
                themeAttributes.recycle();
            } else {
                dimension = typedArray.getDimensionPixelSize(attr, -1);
            }
        }
        return dimension;
    }

    public final void applyLineHeight(int resId, Resources.Theme theme) {
        TypedArray attributes = theme.obtainStyledAttributes(resId, Styleables.textAppearance);
        int lineHeight = resolveDimension(getContext(), attributes, 1, 2);
        attributes.recycle();
        // A negative result means the appearance defines no line height, so the current one stays
        // unchanged.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        // The line height is applied after the superclass applies the appearance, and only when
        // the flag resolves true for the passed context.
        super.setTextAppearance(context, resId);
        if (ThemeAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            applyLineHeight(resId, context.getTheme());
        }
    }
}
