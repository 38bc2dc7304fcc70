/*
 * Contract for shortening a stack trace array, implemented by CompositeStackTraceTrimmer.
 */
package app.trace;

public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] trace);
}
