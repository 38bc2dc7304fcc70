package adapter;

/**
 * Truncates toward zero: 10.99 gives "10".
 */
public final class IntegerLabelFormatter extends u3.c_2 {

    @Override
    public String a(float value) {
        return String.valueOf((int) value);
    }
}
