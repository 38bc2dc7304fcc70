package app.factory;

/**
 * The format of decoded text.
 */
public enum Format {
}
