package widgets;

/**
 * The layout-side widget of a helper view.
 */
public class LayoutWidget {
}
