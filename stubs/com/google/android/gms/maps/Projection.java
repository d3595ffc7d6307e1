// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): converts
// a point to pixels in the map view (Web Mercator around the camera centre).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

public class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = 256 * Math.pow(2, map.zoom);
        int x = (int) Math.round((GoogleMap.mercX(latLng.longitude) - map.centerX) * scale + map.width() / 2.0);
        int y = (int) Math.round((GoogleMap.mercY(latLng.latitude) - map.centerY) * scale + map.height() / 2.0);
        return new Point(x, y);
    }
}
