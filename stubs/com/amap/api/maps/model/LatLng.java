// Stand-in for the AMap SDK (com.amap.api, per the project rules not used from the registry): a
// latitude/longitude pair (Serializable, so lists of it go through Bundles).
package com.amap.api.maps.model;

import java.io.Serializable;

public class LatLng implements Serializable {
    private static final long serialVersionUID = 1L;
    public final double latitude;
    public final double longitude;

    /**
     * Kept as given; AMap's LatLng clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
