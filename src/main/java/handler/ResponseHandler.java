package handler;

/**
 * The handler a bridge call's response goes to.
 */
public interface ResponseHandler {
}
