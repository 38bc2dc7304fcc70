package adapter;

/**
 * Truncates toward zero, so 4.99 shows as "4".
 */
public final class ProjectXAxisFormatter extends u3.c_2 {

    @Override
    public String a(float f) {
        return String.valueOf((int) f);
    }
}
