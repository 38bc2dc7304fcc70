package request;

/**
 * A request; LegacyRequestAlias is its old name.
 */
public class Request {
}
