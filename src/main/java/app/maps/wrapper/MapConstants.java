package app.maps.wrapper;

public final class MapConstants {
    public static final int[] EMPTY_INTS = new int[0];
}
