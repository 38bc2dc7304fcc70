package util;

/**
 * Small helpers the interpolator and the priority mapping use.
 */
public final class RequestHelper {
    private RequestHelper() {
    }

    /** The value a fraction t of the way from b to a, starting at base: (a - b) * t + base. */
    public static float lerp(float a, float b, float t, float base) {
        // E.g. a 3, b 1, t 0.5 and base 10 give 11.
        return (a - b) * t + base;
    }

    public static String concat(String text, int value) {
        // Plain concatenation: ("id", 7) gives "id7".
        return text + value;
    }
}
