// Stand-in for the AMap SDK (com.amap.api, per the project rules not used from the registry): converts
// a point to pixels in the map view (Web Mercator around the camera centre).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = 256 * Math.pow(2, map.zoom);
        int x = (int) Math.round((AMap.mercX(latLng.longitude) - map.centerX) * scale + map.width() / 2.0);
        int y = (int) Math.round((AMap.mercY(latLng.latitude) - map.centerY) * scale + map.height() / 2.0);
        return new Point(x, y);
    }
}
