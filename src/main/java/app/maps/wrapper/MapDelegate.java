package app.maps.wrapper;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.HashMap;

import markers.IMarkerDelegate;

import internal.IGoogleMapDelegate;

import model.Marker;
import model.MarkerOptions;

import common.Preconditions;

public final class MapDelegate {
    public final IGoogleMapDelegate delegate;

    public interface InfoWindowAdapter {
        void reset();

        View createView(Marker marker);
    }

    public MapDelegate(IGoogleMapDelegate delegate) {
        new HashMap();
        Preconditions.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public final Marker addMarker(MarkerOptions markerOptions) {
        try {
            IMarkerDelegate markerDelegate = this.delegate.addMarker(markerOptions);
            if (markerDelegate != null) {
                return new Marker(markerDelegate);
            }
            return null;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public interface InfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface MarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public final void removeMarker(DelegateWrapper marker) {
        try {
            this.delegate.remove(marker.delegate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
