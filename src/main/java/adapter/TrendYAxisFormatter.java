package adapter;

/**
 * Cuts toward zero: 2.99 shows as "2", -0.5 as "0".
 */
public final class TrendYAxisFormatter extends u3.c_2 {

    @Override
    public String a(float f) {
        return String.valueOf((int) f);
    }
}
