// Stand-in for the AMap SDK (com.amap.api, per the project rules not used from the registry): a camera
// move: fit bounds into a size, or set the zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    final LatLngBounds bounds;
    final int width;
    final int height;
    final int padding;
    final float zoom;

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding, float zoom) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.zoom = zoom;
    }
}
