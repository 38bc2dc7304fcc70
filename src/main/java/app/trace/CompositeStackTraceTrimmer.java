/*
 * Shortens oversized stack traces by trying each given trimmer in turn, then a fallback trimmer,
 * until the trace has at most 1024 frames.
 */
package app.trace;

import stacktrace.StackTraceFallbackTrimmer;

public final class CompositeStackTraceTrimmer implements StackTraceTrimmer {
    public final StackTraceTrimmer[] trimmers;
    public final StackTraceFallbackTrimmer fallback;

    public CompositeStackTraceTrimmer(StackTraceTrimmer... trimmers) {
        this.trimmers = trimmers;
        this.fallback = new StackTraceFallbackTrimmer();
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] trace) {
        StackTraceElement[] original = trace;
        // traces of up to 1024 frames are kept as they are
        if (trace.length <= 1024) {
            return original;
        }
        StackTraceElement[] trimmed = trace;
        // Each trimmer receives the untouched trace, not the previous result, and runs only while
        // the current result is over 1024. For example, with a 3000-frame trace and trimmers
        // returning 1500 then 900, the result is 900 and any later trimmers are skipped.
        for (StackTraceTrimmer trimmer : this.trimmers) {
            if (trimmed.length > 1024) {
                trimmed = trimmer.trim(original);
            }
        }
        if (trimmed.length > 1024) {
            // The fallback runs only when every trimmer left more than 1024 frames.
            return this.fallback.trim(trimmed);
        }
        return trimmed;
    }
}
