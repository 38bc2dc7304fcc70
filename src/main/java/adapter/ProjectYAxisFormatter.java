package adapter;

/**
 * Truncates toward zero; -1.2 shows as "-1".
 */
public final class ProjectYAxisFormatter extends u3.c_2 {

    @Override
    public String a(float f) {
        return String.valueOf((int) f);
    }
}
