package adapter;

/**
 * Truncates toward zero: 5.6 gives "5".
 */
public final class StatXAxisFormatter extends u3.c_2 {

    @Override
    public String a(float f) {
        return String.valueOf((int) f);
    }
}
