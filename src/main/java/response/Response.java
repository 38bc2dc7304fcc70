package response;

/**
 * A response; LegacyResponseAlias is its old name.
 */
public class Response {
}
