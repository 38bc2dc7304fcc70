package common;

/**
 * Base of the flag constant classes.
 */
public class BaseFlags {
}
