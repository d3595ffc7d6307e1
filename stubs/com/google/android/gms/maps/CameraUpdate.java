// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): a camera
// move: fit bounds into a size, or centre on a point at a zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {
    final LatLngBounds bounds;
    final int width;
    final int height;
    final int padding;
    final LatLng center;
    final float zoom;

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding, LatLng center, float zoom) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.center = center;
        this.zoom = zoom;
    }
}
