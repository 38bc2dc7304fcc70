package app.model2;

/**
 * Part of a ModelResult.
 */
public final class ResultDetails {
}
