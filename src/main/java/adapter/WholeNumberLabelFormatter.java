package adapter;

/**
 * Truncates toward zero: 3.3 gives "3".
 */
public final class WholeNumberLabelFormatter extends u3.c_2 {

    @Override
    public String a(float value) {
        return String.valueOf((int) value);
    }
}
