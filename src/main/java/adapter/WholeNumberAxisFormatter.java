package adapter;

/**
 * Truncates toward zero: 9.9 gives "9".
 */
public final class WholeNumberAxisFormatter extends u3.c_2 {

    @Override
    public final String a(float value) {
        return String.valueOf((int) value);
    }
}
