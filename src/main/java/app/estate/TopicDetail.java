package app.estate;

/**
 * A salesperson's transaction record, as their record list reads it.
 */
public final class TopicDetail {
}
