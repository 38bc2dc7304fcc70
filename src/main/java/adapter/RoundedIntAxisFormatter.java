package adapter;

/**
 * Truncates toward zero rather than rounding, so 1.9 gives "1".
 */
public final class RoundedIntAxisFormatter extends u3.c_2 {

    @Override
    public String a(float value) {
        return String.valueOf((int) value);
    }
}
