package result;

/**
 * A decoded result.
 */
public class Result {
}
