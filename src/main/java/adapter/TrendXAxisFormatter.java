package adapter;

/**
 * Drops the fraction toward zero, so 12.9 becomes "12" and -3.7 becomes "-3".
 */
public final class TrendXAxisFormatter extends u3.c_2 {

    @Override
    public String a(float f) {
        return String.valueOf((int) f);
    }
}
