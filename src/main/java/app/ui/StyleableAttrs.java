/*
 * Holds arrays of attribute ids passed to obtainStyledAttributes. The position of an id in its
 * array is the index that TypedArray.getIndex reports for it.
 */
package app.ui;

/**
 * Styleable attribute arrays used with {@code obtainStyledAttributes}.
 */
public final class StyleableAttrs
{
	/**
	 * An empty array yields a TypedArray with no indices, so loops over getIndexCount do nothing.
	 */
	public static final int[] styleAttrs = {  };
	/**
	 * Order matters here, because ConstraintHelperBase reads index 0 as visibility and index 1 as
	 * elevation.
	 */
	public static final int[] helperAttrs = { android.R.attr.visibility, android.R.attr.elevation };
	public static final int[] ratingBarAttrs = {  };
	public static final int[] switchAttrs = {  };
	public static final int[] imageFilterAttrs = {  };
	public static final int[] fontAttrs = {  };
	public static final int[] motionAttrs = {  };
	public static final int[] flowAttrs = {
		2130904040, 2130904043
	};
	public static final int[] viewAttrs = {
		16842972, 16843551, 2130903837, 2130904020, 2130904447 };
	public static final int[] helperViewIds = {
		android.R.attr.id, 2130903400
	};

	public static final int[] dialogAttrs = {};
	public static final int[] spinnerAttrs = {
		2130903400,
			2130904130,
			2130904131,
			2130904132,
			2130904133
	};

}
