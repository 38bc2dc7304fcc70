// Stand-in for Google Maps: a camera move (the plain map has no camera, so it holds nothing).
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
