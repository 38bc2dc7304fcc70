package adapter;

/**
 * Truncates toward zero: 7.8 gives "7", -7.8 gives "-7".
 */
public final class IntegerAxisFormatter extends u3.c_2 {

    @Override
    public String a(float value) {
        return String.valueOf((int) value);
    }
}
