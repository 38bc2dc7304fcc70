package adapter;

/**
 * Truncates toward zero: -2.8 gives "-2".
 */
public final class StatYAxisFormatter extends u3.c_2 {

    @Override
    public String a(float f) {
        return String.valueOf((int) f);
    }
}
