package app.maps.wrapper;

public interface ReadyListener {
    void onReady(MapDelegate map);
}
