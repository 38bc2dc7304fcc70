package stacktrace;

import java.util.Arrays;

import app.trace.StackTraceTrimmer;

/**
 * Keeps at most 1024 frames: the first half and the last half of the trace, dropping the middle.
 */
public final class StackTraceFallbackTrimmer implements StackTraceTrimmer {
    private static final int MAX_FRAMES = 1024;

    @Override
    public StackTraceElement[] trim(StackTraceElement[] trace) {
        if (trace.length <= MAX_FRAMES) {
            return trace;
        }
        int head = MAX_FRAMES / 2;
        int tail = MAX_FRAMES - head;
        StackTraceElement[] trimmed = Arrays.copyOf(trace, MAX_FRAMES);
        // E.g. with 1500 frames, this keeps frames 0..511, then copies 988..1499 into slots
        // 512..1023.
        System.arraycopy(trace, trace.length - tail, trimmed, head, tail);
        return trimmed;
    }
}
