/*
 * A ConstraintHelper that can push its own visibility and elevation onto the views it references.
 * init turns on a flag for each of the two attributes set in XML. When the helper is attached to a
 * window, each referenced view in the parent ConstraintLayout takes the helper's visibility, gains
 * its elevation as extra translationZ, or both, as the flags say. The setVisibility and
 * setElevation overrides then rerun applyLayoutFeatures through the parent.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

import widgets.LayoutWidget;

public abstract class ConstraintHelperBase extends ConstraintHelper {
	public boolean applyVisibility;
	public boolean applyElevation;

	public ConstraintHelperBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This method is final, so the constraint-set pass always runs applyLayoutFeatures on the
	 * layout it is given.
	 */
	@Override
	public final void applyLayoutFeaturesInConstraintSet (ConstraintLayout layout) {
		applyLayoutFeatures(layout);
	}

	@Override
	public void init (AttributeSet attrs) {
		super.init(attrs);
		if (attrs != null) {
			// helperAttrs lists visibility first and elevation second, so getIndex reports 0 or 1
			// for whichever of the two the XML sets. Setting an attribute turns its flag on,
			// whatever value it has.
			TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableAttrs.helperAttrs);
			int count = attributes.getIndexCount();
			for (int i = 0; i < count; ++i) {
				int attr = attributes.getIndex(i);
				// Styleable indices of the visibility and elevation flags
				if (attr == 0) {
					applyVisibility = true;
				}
				else if (attr == 1) {
					applyElevation = true;
				}
			}
			// This returns the TypedArray to the system; do not read attributes after this line.
			attributes.recycle();
		}
	}

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onUpdateChildren (LayoutWidget container, int from, int to) { }

	@Override
	public final void onAttachedToWindow () {
		super.onAttachedToWindow();
		if (applyVisibility || applyElevation) {
			ViewParent parent = getParent();
			if (parent instanceof ConstraintLayout) {
				ConstraintLayout layout = (ConstraintLayout) parent;
				int vis = getVisibility();
				float elevation = getElevation();
				// mCount and mIds hold the helper's referenced ids from the superclass. An id with
				// no matching child gives null and is skipped.
				for (int i = 0; i < mCount; i++) {
					int id = mIds[i];
					View view = layout.getViewById(id);
					if (view != null) {
						if (applyVisibility) {
							view.setVisibility(vis);
						}
						// The elevation is added on top of each view's current translationZ; a
						// zero or negative elevation is skipped.
						if (applyElevation && elevation > 0) {
							view.setTranslationZ(view.getTranslationZ() + elevation);
						}
					}
				}
			}
		}
	}

	// Reapplies the layout features through the parent ConstraintLayout.
	@Override
	public void setElevation(float elevation) {
		super.setElevation(elevation);
		ViewParent parent = getParent();
		if (parent != null && parent instanceof ConstraintLayout) {
			applyLayoutFeatures((ConstraintLayout) parent);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		ViewParent parent = getParent();
		if (parent != null && parent instanceof ConstraintLayout) {
			applyLayoutFeatures((ConstraintLayout) parent);
		}
	}
}
