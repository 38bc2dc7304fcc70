package app.estate;

/**
 * A condo rental, as a project's rental list reads it.
 */
public final class PropertyPhoto {
}
